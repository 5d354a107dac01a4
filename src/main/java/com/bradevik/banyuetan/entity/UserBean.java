/*
 * Holds just the name of a comment's user, which can be read and written.
 */
package com.bradevik.banyuetan.entity;

/**
 * 评论用户
 */
public class UserBean {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
