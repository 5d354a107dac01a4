/*
 * Pairs a comment's text with the UserBean who wrote it, through plain getters and setters with no
 * checks, so either may be null.
 */
package com.bradevik.banyuetan.entity;

/**
 * 评论
 */
public class CommentInfo {

    private UserBean commentsUser;
    private String content;

    public UserBean getCommentsUser() {
        return commentsUser;
    }

    public void setCommentsUser(UserBean commentsUser) {
        this.commentsUser = commentsUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
