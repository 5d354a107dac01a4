/*
 * Holds one day's clock-in record: a date string, the consecutive and total clock-in day counts
 * and an int flag, with plain accessors.
 */
package com.bradevik.banyuetan.entity;

public class PoliticsRecInfo {

    /**
     * The date is kept as text; this class neither parses it nor checks its format.
     */
    private String ymd;
    private int continuityDays;//连续打卡天数
    private int sumDays;//累计打卡天数
    /**
     * Stored as a raw int; no values are defined or checked here.
     */
    private int clockFlag;

    public int getClockFlag() {
        return clockFlag;
    }

    public void setClockFlag(int clockFlag) {
        this.clockFlag = clockFlag;
    }

    public int getContinuityDays() {
        return continuityDays;
    }

    public void setContinuityDays(int continuityDays) {
        this.continuityDays = continuityDays;
    }

    public int getSumDays() {
        return sumDays;
    }

    public void setSumDays(int sumDays) {
        this.sumDays = sumDays;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }
}
