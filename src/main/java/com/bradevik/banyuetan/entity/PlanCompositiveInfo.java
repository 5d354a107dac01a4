/*
 * Holds summary figures for plans: all plans, finished plans, clock count and total count, plus a
 * total amount. It has plain getters and setters and computes no derived values.
 */
package com.bradevik.banyuetan.entity;

public class PlanCompositiveInfo {

    private int allPlans;
    private int finishPlans;
    private int clockCount;
    /**
     * The amount is kept as a String, unlike the int counts beside it, so callers must parse it
     * before doing arithmetic.
     */
    private String totalAmount;
    private int totalCount;

    public int getAllPlans() {
        return allPlans;
    }

    public void setAllPlans(int allPlans) {
        this.allPlans = allPlans;
    }

    public int getFinishPlans() {
        return finishPlans;
    }

    public void setFinishPlans(int finishPlans) {
        this.finishPlans = finishPlans;
    }

    public int getClockCount() {
        return clockCount;
    }

    public void setClockCount(int clockCount) {
        this.clockCount = clockCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
