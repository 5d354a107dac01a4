/*
 * Groups an amount, a person id and a list of OrderFormInfo.GoodsBean entries. getGoods returns
 * the stored list itself, so changes made through it show up here, and it is null until set.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class BeforeHandGoods {

    /**
     * The amount is a double, so sums built from it can carry binary rounding error.
     */
    private double amount;
    private int peopleId;
    private List<OrderFormInfo.GoodsBean> goods;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public List<OrderFormInfo.GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderFormInfo.GoodsBean> goods) {
        this.goods = goods;
    }


}
