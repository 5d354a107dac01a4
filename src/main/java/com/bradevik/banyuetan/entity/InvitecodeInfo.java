/*
 * Pairs an invite code with the user id it belongs to.
 */
package com.bradevik.banyuetan.entity;

public class InvitecodeInfo {
    public String userid;//上级用户id
    public String code;//邀请码
}
