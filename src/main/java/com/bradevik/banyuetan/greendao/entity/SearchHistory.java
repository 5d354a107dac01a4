/*
 * greenDAO table of search keywords per user, with an auto-increment key.
 * CommonDaoUtils.queryBySearchHistory orders by that key descending, so the newest keyword comes
 * first.
 */
package com.bradevik.banyuetan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史
 */
@Entity
public class SearchHistory {

    /**
     * Keys grow with each insert, which is why key order stands for insertion order.
     */
    @Id(autoincrement = true)
    private Long id;
    private int userId;
    private String keyWord;

    public SearchHistory() {
    }

    public SearchHistory(Long id, int userId, String keyWord) {
        this.id = id;
        this.userId = userId;
        this.keyWord = keyWord;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

}
