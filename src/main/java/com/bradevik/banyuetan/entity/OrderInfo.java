/*
 * Holds one order string for payment; it is only read here.
 */
package com.bradevik.banyuetan.entity;

/**
 * 支付宝支付订单信息
 */
public class OrderInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
