/*
 * greenDAO table holding a saved question-paper state per user as one JSON text column, keyed by
 * id.
 */
package com.bradevik.banyuetan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 做题进度（试卷内容以 JSON 保存）
 */
@Entity
public class QuestionPager {

    /**
     * No autoincrement flag here, so callers can choose the id, and insertOrReplace with that id
     * overwrites the saved row.
     */
    @Id
    private Long id;
    private long userId;
    private String content;

    public QuestionPager() {
    }

    public QuestionPager(Long id, long userId, String content) {
        this.id = id;
        this.userId = userId;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
