/*
 * Initializes the Honor app-market joint SDK and records success in a stored flag, so later code
 * can call isInitSDK instead of initializing again. initParams wraps the caller's callback: on
 * success it stores 1 under IS_HONOR_INIT and then forwards the result, and on failure it only
 * forwards. A null callback is allowed.
 */
package com.bradevik.banyuetan.Helper;

import com.bradevik.banyuetan.utils.Tools;
import com.hihonor.appmarketjointsdk.bean.init.AppParams;
import com.hihonor.appmarketjointsdk.callback.APICallback;
import com.hihonor.appmarketjointsdk.sdk.AMJointSdk;

/**
 * <p>描述：荣耀市场SDK初始化</p>
 * 初始化成功后记录状态
 */
public class HonorManager {
    public static final String IS_HONOR_INIT="is_honor_init";
    private static final String appId = "YOUR_HONOR_APP_ID";
    public static boolean isInitSDK(){
        // Only a stored value of exactly 1 counts as initialized, and only the success path of
        // initParams writes that value.
        return Tools.getBytParamInt(IS_HONOR_INIT)==1;
    }

    public static void initParams(final APICallback apiCallback){
        AMJointSdk.init(new AppParams.Builder()
                .enableLog(true)
                .appId(appId)
                .setUserPrivacyState(true)
                .build(), new APICallback() {
            @Override
            public void onSuccess(String data) {
                // The flag is stored before the caller is notified, so the caller's onSuccess
                // already sees isInitSDK() return true.
                Tools.updateBytSp(IS_HONOR_INIT, 1);
                if (apiCallback != null){
                    apiCallback.onSuccess(data);
                }
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (apiCallback != null){
                    apiCallback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Unlike the static members above, this is an instance method; it passes the callback straight
     * to the SDK.
     */
    public void isLogin(APICallback callback){
        AMJointSdk.isLogin(callback);
    }
}
