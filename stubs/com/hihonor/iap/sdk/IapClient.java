// Stand-in for the Honor in-app purchase client (com.hihonor.iap.sdk.IapClient), an outside payment
// service. createProductOrderIntentWithPrice succeeds (on the main looper) with the pay screen
// (PayActivity) to start for a result. That screen returns RESULT_CANCELED without data, or, only
// after the test hook Iap.setTestPaid(true), RESULT_OK with the string extra
// "purchaseProductInfo": JSON {productId, bizOrderNo, productName, productType, price, currency,
// purchaseToken, purchaseTime, purchaseState: 0}.
package com.hihonor.iap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.hihonor.iap.sdk.bean.ProductOrderIntentResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.tasks.ApiException;
import com.hihonor.iap.sdk.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class IapClient {

    private final Activity mActivity;

    IapClient(Activity activity) {
        mActivity = activity;
    }

    public Task<ProductOrderIntentResult> createProductOrderIntentWithPrice(ProductOrderIntentWithPriceReq req) {
        Intent data = null;
        int resultCode = Activity.RESULT_CANCELED;
        if (Iap.isTestPaid()) {
            JSONObject purchase = new JSONObject();
            try {
                purchase.put("productId", req.getProductId());
                purchase.put("bizOrderNo", req.getBizOrderNo());
                purchase.put("productName", req.getProductName());
                purchase.put("productType", req.getProductType());
                purchase.put("price", req.getPrice());
                purchase.put("currency", req.getCurrency());
                purchase.put("purchaseToken", UUID.randomUUID().toString());
                purchase.put("purchaseTime", System.currentTimeMillis());
                purchase.put("purchaseState", 0);
            } catch (JSONException e) {
                return Task.failed(new ApiException(-1, e.getMessage()));
            }
            data = new Intent();
            data.putExtra("purchaseProductInfo", purchase.toString());
            resultCode = Activity.RESULT_OK;
        }
        Log.i("HonorIapClient", "purchase " + req.getBizOrderNo() + " answers " + (data != null ? "paid (test)" : "cancelled"));
        return Task.succeeded(new ProductOrderIntentResult(PayActivity.intentFor(mActivity, resultCode, data)));
    }
}
