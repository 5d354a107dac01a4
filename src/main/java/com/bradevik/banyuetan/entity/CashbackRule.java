/*
 * Holds one cash-back rule as four int values: a check-in day count, a cash-back ratio, a plan day
 * count and a bonus percentage, each with a plain getter and setter.
 */
package com.bradevik.banyuetan.entity;

public class CashbackRule {

    /**
     * checkinDays : 0
     * cashbackRatio : 20
     * dayCount : 22
     * bonusProportion : 50
     */

    private int checkinDays;
    private int cashbackRatio;
    private int dayCount;
    /**
     * A percentage, so 50 means the extra reward equals half the deducted credit. Being an int, it
     * cannot hold a fractional percentage.
     */
    private int bonusProportion;//    额外答题奖励，占抵扣学分的百分比

    public int getCheckinDays() {
        return checkinDays;
    }

    public void setCheckinDays(int checkinDays) {
        this.checkinDays = checkinDays;
    }

    public int getCashbackRatio() {
        return cashbackRatio;
    }

    public void setCashbackRatio(int cashbackRatio) {
        this.cashbackRatio = cashbackRatio;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getBonusProportion() {
        return bonusProportion;
    }

    public void setBonusProportion(int bonusProportion) {
        this.bonusProportion = bonusProportion;
    }
}
