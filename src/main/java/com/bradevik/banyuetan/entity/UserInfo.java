/*
 * Holds the logged-in user's profile (id, name, mobile, avatar, sex, union id), an old-user flag
 * and the token. Mobile and sex have getters only; the other fields can also be set.
 */
package com.bradevik.banyuetan.entity;

/**
 * 登录用户信息
 */
public class UserInfo {

    private int userId;
    private String name;
    private String mobile;
    private String headImg;
    private int sex;
    private String unionId;
    /**
     * 是否老用户
     */
    private boolean oldUser;
    /**
     * 登录凭证，请求时随请求头发给服务端
     */
    private String token;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public boolean isOldUser() {
        return oldUser;
    }

    /**
     * Defaults to false when never set.
     */
    public void setOldUser(boolean oldUser) {
        this.oldUser = oldUser;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the value as given, including null, with no check.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
