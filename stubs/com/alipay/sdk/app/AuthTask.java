// Stand-in for Alipay's account authorisation (com.alipay.sdk.app.AuthTask), an outside service.
// Nobody is authorised: authV2 answers at once with the result map of an authorisation the user
// cancelled, {resultStatus: "6001", memo: "用户中途取消", result: ""}.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private final Activity mActivity;

    public AuthTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * authInfo and showLoading are ignored and no Alipay screen opens, unlike the real SDK, which
     * runs the authorisation that authInfo describes.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
