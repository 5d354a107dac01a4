/*
 * Declares the same single MyCouponInfo coupon-list callback as ICouponFragmentView.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.MyCouponInfo;

public interface ICouponView extends IBaseView {
    //获取优惠券列表
    void findCouponListSuccess(MyCouponInfo couponInfo);
}
