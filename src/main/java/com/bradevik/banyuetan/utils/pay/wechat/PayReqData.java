/*
 * Gson target for WeChat app-pay parameters; it maps the server's lowercase JSON keys onto
 * camel-case fields that WeChatPayUtils copies into a pay request.
 */
package com.bradevik.banyuetan.utils.pay.wechat;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 APP 支付参数：服务端 wxPay/appPay 返回的 packageParams（JSON）解析而来
 */
public class PayReqData {
    @SerializedName("appid")
    private String appId;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    /**
     * package is a Java keyword, so the field has another name and SerializedName binds it to the
     * JSON key.
     */
    @SerializedName("package")
    private String packageValue;
    @SerializedName("noncestr")
    private String nonceStr;
    @SerializedName("timestamp")
    private String timeStamp;
    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
