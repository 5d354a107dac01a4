/*
 * Holds two share counts, total share days and share days in the current month, with plain
 * accessors. Nothing checks that the monthly count stays within the total.
 */
package com.bradevik.banyuetan.entity;

public class PoliticsShareData {

    private int shareDayCount;
    private int currMonthShareDayCount;

    public int getShareDayCount() {
        return shareDayCount;
    }

    public void setShareDayCount(int shareDayCount) {
        this.shareDayCount = shareDayCount;
    }

    public int getCurrMonthShareDayCount() {
        return currMonthShareDayCount;
    }

    public void setCurrMonthShareDayCount(int currMonthShareDayCount) {
        this.currMonthShareDayCount = currMonthShareDayCount;
    }
}
