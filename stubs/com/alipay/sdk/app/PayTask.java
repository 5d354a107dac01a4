// Stand-in for Alipay's app payment (com.alipay.sdk.app.PayTask), an outside payment service.
// Nothing is paid: payV2 answers at once with the result map of a payment the user cancelled,
// {resultStatus: "6001", memo: "用户中途取消", result: ""}.
//
// Test hook (for tests only; the app never calls it):
//     com.alipay.sdk.app.PayTask.setTestPaid(true)
// makes later payV2 calls answer {resultStatus: "9000", memo: "", result: ""} (paid) until set
// back with setTestPaid(false).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sTestPaid;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** For tests only: whether payments answer paid. Off by default. */
    public static void setTestPaid(boolean paid) {
        sTestPaid = paid;
    }

    /** Pays the order given by orderInfo (meant to run off the main thread); returns the result map. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored and no Alipay screen opens, unlike the real SDK,
        // which runs the payment that orderInfo describes.
        Map<String, String> result = new HashMap<>();
        if (sTestPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        Log.i("PayTask", "payV2 answers " + result.get("resultStatus"));
        return result;
    }
}
