/*
 * Holds a day count and a flag for whether use is enabled, each exposed through a getter and
 * setter.
 */
package com.bradevik.banyuetan.entity;

public class TimeMachineInfo {

    private int days;
    private boolean enableUse;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isEnableUse() {
        return enableUse;
    }

    public void setEnableUse(boolean enableUse) {
        this.enableUse = enableUse;
    }
}
