/*
 * Parses the Map returned by an Alipay authorisation call, keeping resultStatus, result and memo.
 * It then extracts result_code from the ampersand-separated result string, optionally stripping
 * surrounding double quotes.
 */
package com.bradevik.banyuetan.utils.pay.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：AuthTask.authV2 返回的 Map（resultStatus、result、memo），
 * result 形如 success=true&amp;result_code=200&amp;auth_code=xxx&amp;user_id=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    /**
     * @param removeBrackets 是否去掉 result 中各值两端的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        // Unknown keys are ignored, and a missing key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        if (!TextUtils.isEmpty(result)) {
            // Only the first segment starting with result_code is used.
            for (String value : result.split("&")) {
                if (value.startsWith("result_code")) {
                    // getValue drops the result_code= prefix by its length, so result_code="200"
                    // becomes "200" in quotes, and with removeBrackets true it becomes 200 without
                    // them.
                    resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
                    break;
                }
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            // Removes at most one leading and one trailing quote; inner quotes stay.
            if (str.startsWith("\"")) {
                str = str.replaceFirst("\"", "");
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String getValue(String header, String data) {
        return data.substring(header.length());
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * 结果码：9000 成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 授权结果码：200 成功
     */
    public String getResultCode() {
        return resultCode;
    }
}
