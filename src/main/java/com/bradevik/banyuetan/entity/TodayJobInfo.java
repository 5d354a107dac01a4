/*
 * Holds two plan counts for a day, all plans and finished plans, as plain ints behind getters and
 * setters; both start at zero.
 */
package com.bradevik.banyuetan.entity;

public class TodayJobInfo {

    private int allPlans;
    private int finishPlans;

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
}
