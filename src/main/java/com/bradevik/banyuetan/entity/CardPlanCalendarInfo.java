/*
 * Holds one day of a check-in calendar: the date as a ymd string plus the int flags clockFlag and
 * replenishFlag, with plain getters and setters and no check on their values.
 */
package com.bradevik.banyuetan.entity;

/**
 * 打卡日历实体类
 */

public class CardPlanCalendarInfo {

    private int clockFlag;
    private int replenishFlag;
    private String ymd;

    public int getClockFlag() {
        return clockFlag;
    }

    public void setClockFlag(int clockFlag) {
        this.clockFlag = clockFlag;
    }

    public int getReplenishFlag() {
        return replenishFlag;
    }

    public void setReplenishFlag(int replenishFlag) {
        this.replenishFlag = replenishFlag;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }
}
