/*
 * One step of a delivery trace: the time and status text arrive read-only, and deliverState is the
 * only field with a setter.
 */
package com.bradevik.banyuetan.entity;

/**
 * 物流轨迹
 */
public class DeliverInfo {

    private String time;
    private String status;
    /**
     * 节点状态（由页面设置）
     */
    private int deliverState;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public int getDeliverState() {
        return deliverState;
    }

    public void setDeliverState(int deliverState) {
        this.deliverState = deliverState;
    }
}
