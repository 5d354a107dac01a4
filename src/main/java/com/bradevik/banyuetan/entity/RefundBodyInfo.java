/*
 * Collects what a deposit refund request needs: account, mobile, real name, refund type and type.
 * Only setters exist, so an instance is filled in field by field, and nothing in the class reads
 * the values back.
 */
package com.bradevik.banyuetan.entity;

/**
 * 押金退还信息
 */
public class RefundBodyInfo {

    private String account;
    private String mobile;
    private String realName;
    private int refundType;
    private int type;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
