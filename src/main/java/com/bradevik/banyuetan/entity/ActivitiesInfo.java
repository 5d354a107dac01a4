/*
 * Pairs an int promotion value with a boolean isOver. Both are set at construction and can be
 * changed later through setters, and there is no no-argument constructor.
 */
package com.bradevik.banyuetan.entity;

public class ActivitiesInfo {
    private int isPromotion;
    private boolean isOver;

    public ActivitiesInfo(int isp, boolean isOver){
        this.isPromotion = isp;
        this.isOver = isOver;
    }
    public int getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(int isPromotion) {
        this.isPromotion = isPromotion;
    }

    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }
}
