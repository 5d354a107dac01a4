/*
 * Holds two check-in counters, one for the current month and one for all time, as plain ints that
 * default to 0. Nothing enforces that the monthly count stays within the total.
 */
package com.bradevik.banyuetan.entity;

public class ClockInfo {
    /**
     * currMonthPunchOutDayCount : 0
     * totalPunchOutDay : 0
     */

    //当前月份累计打卡数
    private int currMonthPunchOutDayCount;
    //打卡总数
    private int totalPunchOutDay;

    public int getCurrMonthPunchOutDayCount() {
        return currMonthPunchOutDayCount;
    }

    public void setCurrMonthPunchOutDayCount(int currMonthPunchOutDayCount) {
        this.currMonthPunchOutDayCount = currMonthPunchOutDayCount;
    }

    public int getTotalPunchOutDay() {
        return totalPunchOutDay;
    }

    public void setTotalPunchOutDay(int totalPunchOutDay) {
        this.totalPunchOutDay = totalPunchOutDay;
    }
}
