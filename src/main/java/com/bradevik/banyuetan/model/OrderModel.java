/*
 * Covers the order flow: creating an order, fetching the parameters behind findAliOrderInfo,
 * findWechatOrderInfo and findHwPayParam, getting a signature from hwPaySigned, and listing,
 * reading and cancelling orders. Each method starts one ApiLoader request with a DefaultObserver
 * built with the given context and true, and answers through a ResultCallBackC. Most requests
 * return a BasicResponseC, which gets the caller's TAG and is forwarded. The two requests behind
 * findHwPayParam and hwPaySigned return bare values, which are wrapped in a new BasicResponseC
 * with code 200 and TAG, so the callback receives one response type throughout. Every failure goes
 * to onFail with TAG.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.HwPayParamInfo;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.OrderInfoWechat;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

/**
 * 订单MODEL
 */

public class OrderModel {

    //生成订单
    public void createOrderForm(Context context, String TAG, OrderFormInfo body, final ResultCallBackC resultCallBack) {
        // The order body is passed through unchanged. The created order comes back typed as
        // OrderFormInfo, the same type that findOrderDetail and findUnpaidOrderDetail return.
        new ApiLoader().createOrderForm(body)
                .subscribe(new DefaultObserver<BasicResponseC<OrderFormInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<OrderFormInfo> result) {
                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    //查询阿里支付参数
    public void findAliOrderInfo(final Context context, final String TAG, String tradeNo, final ResultCallBackC resultCallBack) {
        // tradeNo is forwarded as is, and the reply wraps an OrderInfo.
        new ApiLoader().findAliOrderInfo(tradeNo)
                .subscribe(new DefaultObserver<BasicResponseC<OrderInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<OrderInfo> result) {

                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    //查询微信支付返回参数
    public void findWechatOrderInfo(final Context context, final String TAG, String tradeNo, final ResultCallBackC resultCallBack) {
        // Same shape as findAliOrderInfo, but the result is typed OrderInfoWechat.
        new ApiLoader().findWechatOrderInfo(tradeNo)
                .subscribe(new DefaultObserver<BasicResponseC<OrderInfoWechat>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<OrderInfoWechat> result) {

                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    /**
     * 获取华为支付的参数
     */
    public void findHwPayParam(final Context context, final String TAG, final ResultCallBackC resultCallBack) {
        // The observer is typed on HwPayParamInfo itself rather than on a BasicResponseC, so no
        // server code is available to check here.
        new ApiLoader().findHwPayParam()
                .subscribe(new DefaultObserver<HwPayParamInfo>(context, true) {
                    @Override
                    public void onSuccess(HwPayParamInfo result) {
                        // Code 200 is set whenever the request succeeds, whatever the result
                        // holds. A caller checking the code therefore sees success even when the
                        // HwPayParamInfo is empty or null.
                        resultCallBack.onSuccess(new BasicResponseC<>(200, "成功", TAG, result, true, "123"));
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    /**
     * 华为支付获取签名
     */
    public void hwPaySigned(final Context context, final String TAG, String body, final ResultCallBackC resultCallBack){
        // body is sent as a string, and the signature comes back as a plain String.
        new ApiLoader().hwPaySigned(body).subscribe(new DefaultObserver<String>(context, true) {
            @Override
            public void onSuccess(String result) {
                // The string is wrapped the same way as in findHwPayParam, so callers read it from
                // the response's result.
                resultCallBack.onSuccess(new BasicResponseC<>(200, "成功", TAG, result, true, "123"));
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    //查询我的订单列表
    public void findMyOrderForm(final Context context, final String TAG, final ResultCallBackC resultCallBack) {
        // Takes no parameters. The reply is a list of OrderFormInfo and is passed on unchanged,
        // whether empty or not.
        new ApiLoader().findMyOrderForm()
                .subscribe(new DefaultObserver<BasicResponseC<List<OrderFormInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<OrderFormInfo>> result) {

                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    //查询我的订单详情
    public void findOrderDetail(final Context context, final String TAG, String tradeNo, final ResultCallBackC resultCallBack) {
        // findOrderDetail and findUnpaidOrderDetail take the same tradeNo and return the same
        // type; they differ only in which ApiLoader request they start.
        new ApiLoader().findOrderDetail(tradeNo)
                .subscribe(new DefaultObserver<BasicResponseC<OrderFormInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<OrderFormInfo> result) {

                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    //查询待支付的订单详情
    public void findUnpaidOrderDetail(final Context context, final String TAG, String tradeNo, final ResultCallBackC resultCallBack) {
        new ApiLoader().findUnpaidOrderDetail(tradeNo)
                .subscribe(new DefaultObserver<BasicResponseC<OrderFormInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<OrderFormInfo> result) {

                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    //取消订单
    public void cancelOrderForm(final Context context, final String TAG, String tradeNo, final ResultCallBackC resultCallBack) {
        // The reply carries a String result, and the tag is set before forwarding, as in the other
        // calls.
        new ApiLoader().cancelOrderForm(tradeNo)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> result) {

                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }


}
