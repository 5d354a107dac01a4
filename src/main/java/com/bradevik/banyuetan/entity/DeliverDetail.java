/*
 * A plain Serializable bean holding four string fields and an int status, each reachable both
 * directly and through a getter and setter.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;

public class DeliverDetail implements Serializable {

    /**
     * The fields are public, so direct access and the accessors read and write the same value.
     */
    public String delivenum;

    public String ordernum;

    public String delivername;

    public String logisticsInfo;

    /**
     * An int that stays 0 if it is never set or deserialized.
     */
    public int status;

    public String getDelivenum() {
        return delivenum;
    }

    public void setDelivenum(String delivenum) {
        this.delivenum = delivenum;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getDelivername() {
        return delivername;
    }

    public void setDelivername(String delivername) {
        this.delivername = delivername;
    }

    public String getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(String logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
