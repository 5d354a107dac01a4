/*
 * Holds a flag, two day counts and a date string ymd. Each value is stored and returned unchanged,
 * with no check that continuityDays stays within sumDays.
 */
package com.bradevik.banyuetan.entity;

public class NewPoliticsRecInfo {

    private int clockFlag;
    private int continuityDays;
    private int sumDays;
    private String ymd;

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
