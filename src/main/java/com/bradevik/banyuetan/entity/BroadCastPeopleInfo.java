/*
 * User invited through a promotion; only the nickname is exposed.
 */
package com.bradevik.banyuetan.entity;

/**
 * 推广邀请的用户
 */
public class BroadCastPeopleInfo {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
