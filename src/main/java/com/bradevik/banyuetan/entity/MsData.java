/*
 * Three purchase counters, each stored as given; the class never computes remainingNum from buyNum
 * and usedNum, so callers must keep them consistent.
 */
package com.bradevik.banyuetan.entity;

public class MsData {

    private int buyNum;
    private int usedNum;
    private int remainingNum;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getRemainingNum() {
        return remainingNum;
    }

    public void setRemainingNum(int remainingNum) {
        this.remainingNum = remainingNum;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }
}
