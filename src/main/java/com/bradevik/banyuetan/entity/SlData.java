/*
 * Holds three counts: a bought number, a remaining number and a used number. Each is stored as
 * given, with no check that bought equals remaining plus used.
 */
package com.bradevik.banyuetan.entity;

public class SlData {

    private int buyNum;
    private int remainingNum;
    private int usedNum;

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
