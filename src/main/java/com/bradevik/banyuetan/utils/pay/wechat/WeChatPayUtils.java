/*
 * Copies server-issued pay parameters into a WeChat pay request and sends it. The callback maps
 * the returned error code to a toast and an EventBus message so that open pages can react.
 */
package com.bradevik.banyuetan.utils.pay.wechat;

import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;

import wechat.WeChatPayService;

/**
 * 微信支付：把服务端下发的支付参数交给微信，支付结果通过 EventBus 通知页面
 * （1016 支付成功，1017 支付失败，1018 取消支付）
 */
public class WeChatPayUtils {

    public static void gotoPay(PayReqData data) {
        // Every field is copied straight from PayReqData without checks; a null data argument
        // throws here.
        WeChatPayService.PayRequest request = new WeChatPayService.PayRequest();
        request.appId = data.getAppId();
        request.partnerId = data.getPartnerId();
        request.prepayId = data.getPrepayId();
        request.packageValue = data.getPackageValue();
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimeStamp();
        request.sign = data.getSign();
        WeChatPayService.sendPayReq(request, errCode -> {
            // Any code other than success or user cancel is treated as failure and logged with its
            // value before the failure event is posted.
            if (errCode == WeChatPayService.ERR_OK) {
                UIHelper.showToast("支付成功");
                EventBusUtils.post(new EventMessage<>(1016));
            } else if (errCode == WeChatPayService.ERR_USER_CANCEL) {
                UIHelper.showToast("取消支付");
                EventBusUtils.post(new EventMessage<>(1018));
            } else {
                UIHelper.showToast("支付失败");
                LogUtils.e("微信支付失败：" + errCode);
                EventBusUtils.post(new EventMessage<>(1017));
            }
        });
    }
}
