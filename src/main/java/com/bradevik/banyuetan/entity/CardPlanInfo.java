/*
 * Check-in plan with its id, name, creation time and the total and consecutive check-in day
 * counts, which are read as received.
 */
package com.bradevik.banyuetan.entity;

/**
 * 打卡计划
 */
public class CardPlanInfo {

    private int planId;
    private String planName;
    private String createtime;
    /**
     * 累计打卡天数
     */
    private int sumDays;
    /**
     * 连续打卡天数
     */
    private int continuityDays;

    public int getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getSumDays() {
        return sumDays;
    }

    public int getContinuityDays() {
        return continuityDays;
    }
}
