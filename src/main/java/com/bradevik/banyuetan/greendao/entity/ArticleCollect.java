/*
 * greenDAO table of collected articles, with an auto-increment key: each row links an article_id
 * and a user_id to the article content stored as text. TabWDFragment counts a user's collections
 * by matching user_id, so one table serves every account on the device.
 */
package com.bradevik.banyuetan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 收藏的图文（文章内容以 JSON 保存）
 */
@Entity
public class ArticleCollect {

    /**
     * Left null on a new object so the database assigns the key at insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String article_id;
    private int user_id;
    private String article_content;

    public ArticleCollect() {
    }

    public ArticleCollect(Long id, String article_id, int user_id, String article_content) {
        this.id = id;
        this.article_id = article_id;
        this.user_id = user_id;
        this.article_content = article_content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

}
