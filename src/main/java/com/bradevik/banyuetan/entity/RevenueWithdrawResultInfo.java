/*
 * One withdrawal record: amount, status text, creation time string and a nickname, all read-only.
 * The status is free text, not a numeric code.
 */
package com.bradevik.banyuetan.entity;

/**
 * 提现记录
 */
public class RevenueWithdrawResultInfo {

    private double amount;
    private String applyStatus;
    private String createtime;
    private String peoplenick;

    public double getAmount() {
        return amount;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPeoplenick() {
        return peoplenick;
    }
}
