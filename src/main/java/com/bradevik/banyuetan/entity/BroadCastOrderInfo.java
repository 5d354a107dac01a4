/*
 * Promotion order record with the goods name, buyer name, amount and creation time as sent by the
 * server.
 */
package com.bradevik.banyuetan.entity;

/**
 * 推广订单
 */
public class BroadCastOrderInfo {

    private String goodsname;
    private String buyerpeoplename;
    /**
     * A double, so sums of amounts can pick up binary rounding error.
     */
    private double amount;
    private String createtime;

    public String getGoodsname() {
        return goodsname;
    }

    public String getBuyerpeoplename() {
        return buyerpeoplename;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreatetime() {
        return createtime;
    }
}
