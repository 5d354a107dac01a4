/*
 * Coupon totals by state plus the coupon list itself. The three counts are separate fields and are
 * not computed from couponList, so they can differ from its size. couponList stays null until set,
 * and the getter returns the stored list itself.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class MyCouponInfo {
    private int noUsedCouponCount;//未使用个数
    private int usedCouponCount;//已使用个数
    private int timeOutCouponCount;//已过期个数
    private List<CouponInfo> couponList;//优惠券列表

    public int getNoUsedCouponCount() {
        return noUsedCouponCount;
    }

    public void setNoUsedCouponCount(int noUsedCouponCount) {
        this.noUsedCouponCount = noUsedCouponCount;
    }

    public int getUsedCouponCount() {
        return usedCouponCount;
    }

    public void setUsedCouponCount(int usedCouponCount) {
        this.usedCouponCount = usedCouponCount;
    }

    public int getTimeOutCouponCount() {
        return timeOutCouponCount;
    }

    public void setTimeOutCouponCount(int timeOutCouponCount) {
        this.timeOutCouponCount = timeOutCouponCount;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponInfo> couponList) {
        this.couponList = couponList;
    }
}
