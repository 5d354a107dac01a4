/*
 * Wraps two coupon lookups made through ApiLoader: one by goods id, the other by sending a whole
 * BeforeHandGoods object, which yields UseCouponInfo. Both subscribe a DefaultObserver built with
 * the flag true. Both set the caller's tag on a successful response and hand it to the
 * ResultCallBackC. Any failure is forwarded with the same tag and no other handling.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BeforeHandGoods;
import com.bradevik.banyuetan.entity.MyCouponInfo;
import com.bradevik.banyuetan.entity.UseCouponInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class CouponModel {
    /**
     * The payload is a single MyCouponInfo wrapped in BasicResponseC, not a list, for the given
     * goods id.
     */
    public void findCouponList(Context context, String tag, int goodsId, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findCouponList(goodsId)
                .subscribe(new DefaultObserver<BasicResponseC<MyCouponInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<MyCouponInfo> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * The goods object goes straight to ApiLoader.findCoupon; this method reads none of its
     * fields.
     */
    public void findCoupon(Context context, String tag, BeforeHandGoods goods, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findCoupon(goods)
                .subscribe(new DefaultObserver<BasicResponseC<UseCouponInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<UseCouponInfo> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
}
