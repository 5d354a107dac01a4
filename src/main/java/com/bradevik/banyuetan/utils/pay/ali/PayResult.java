/*
 * Copies resultStatus, result and memo out of the Map returned by an Alipay payment call; callers
 * test the status string.
 */
package com.bradevik.banyuetan.utils.pay.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的 Map（resultStatus、result、memo）
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Other keys are ignored, and a null map leaves all three fields null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * 结果码：9000 成功，6001 用户取消，其他为失败
     */
    public String getResultStatus() {
        // Returned as a string, so callers must compare against text such as "9000".
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
