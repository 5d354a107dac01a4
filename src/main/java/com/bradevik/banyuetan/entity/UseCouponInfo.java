/*
 * Splits coupons into two lists, those that can be used and those that cannot, and both lists hold
 * the same nested bean type. Each bean carries the coupon's id and code, two discount amounts and
 * a nested CouponInfo. It also has two UI flags, for grouping and selection, that sit beside those
 * data fields.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class UseCouponInfo {

    /**
     * Both lists stay null until a setter is called, because nothing here creates an empty list.
     */
    private List<CanUseCouponBean> canUseCoupon;

    /**
     * It shares CanUseCouponBean with canUseCoupon, so a bean can sit in either list without
     * conversion.
     */
    private List<CanUseCouponBean> canNotUseCoupon;

    public List<CanUseCouponBean> getCanUseCoupon() {
        return canUseCoupon;
    }

    public void setCanUseCoupon(List<CanUseCouponBean> canUseCoupon) {
        this.canUseCoupon = canUseCoupon;
    }

    public List<CanUseCouponBean> getCanNotUseCoupon() {
        return canNotUseCoupon;
    }

    public void setCanNotUseCoupon(List<CanUseCouponBean> canNotUseCoupon) {
        this.canNotUseCoupon = canNotUseCoupon;
    }

    public static class CanUseCouponBean {

        private String couponId;
        private String couponCode;
        private double discountAmount;
        private double discountOrderAmount;
        private CouponInfo conponVo;

        // 列表时分组
        private boolean group;
        // 选中标记
        private boolean isSelect;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getDiscountOrderAmount() {
            return discountOrderAmount;
        }

        public void setDiscountOrderAmount(double discountOrderAmount) {
            this.discountOrderAmount = discountOrderAmount;
        }

        public CouponInfo getConponVo() {
            return conponVo;
        }

        public void setConponVo(CouponInfo conponVo) {
            this.conponVo = conponVo;
        }

        public boolean isGroup() {
            return group;
        }

        public void setGroup(boolean group) {
            this.group = group;
        }

        public boolean isSelect() {
            // The getter isSelect pairs with the setter setSelect, so bean-style tools see one
            // boolean property named select.
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
