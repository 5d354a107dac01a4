/*
 * Holds earnings and invitation figures: today's amount, the total amount, the current balance,
 * counts of invited people and orders, and a list of GoodsInfo items. It only stores values. The
 * sample above shows the expected keys, with every total at zero.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class CidilInfo {

    /**
     * todayTotalAmount : 0.0
     * totalAmount : 0.0
     * balance : 0.0
     * invitePeopleCount : 0
     * inviteOrderCount : 0
     * goodsVoList : [{"cidilnote":"这是什么名字嘛","cidilrcode":"demo"}]
     */

    private double todayTotalAmount;

    public double getTodayTotalAmount() {
        return todayTotalAmount;
    }

    public void setTodayTotalAmount(double todayTotalAmount) {
        this.todayTotalAmount = todayTotalAmount;
    }

    /**
     * Amounts are doubles, like todayTotalAmount. That field is declared above the first getter
     * pair, but declaration order inside the class does not change behaviour.
     */
    private double totalAmount;
    private double balance;
    private int invitePeopleCount;//邀请人数
    private int inviteOrderCount;//订单数
    /**
     * Has no initializer, so it is null rather than empty until setGoodsVoList runs; check for
     * null before iterating.
     */
    private List<GoodsInfo> goodsVoList;



    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getInvitePeopleCount() {
        return invitePeopleCount;
    }

    public void setInvitePeopleCount(int invitePeopleCount) {
        this.invitePeopleCount = invitePeopleCount;
    }

    public int getInviteOrderCount() {
        return inviteOrderCount;
    }

    public void setInviteOrderCount(int inviteOrderCount) {
        this.inviteOrderCount = inviteOrderCount;
    }

    public List<GoodsInfo> getGoodsVoList() {
        return goodsVoList;
    }

    public void setGoodsVoList(List<GoodsInfo> goodsVoList) {
        this.goodsVoList = goodsVoList;
    }
}
