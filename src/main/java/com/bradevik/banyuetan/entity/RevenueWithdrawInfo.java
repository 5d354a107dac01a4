/*
 * Builds a withdrawal request: target account and real name, account type, amount and verification
 * code.
 */
package com.bradevik.banyuetan.entity;

/**
 * 提现账户
 */
public class RevenueWithdrawInfo {

    private String account;
    private String realname;
    /**
     * 账户类型：1 微信钱包，其余为支付宝
     */
    private int type;
    /**
     * 提现金额
     */
    private double amount;
    /**
     * 验证码
     */
    private String validCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Amount and code can be written but not read, since no getter exists for them. Amount is a
     * double, so a value such as 0.1 is held as a binary approximation.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
