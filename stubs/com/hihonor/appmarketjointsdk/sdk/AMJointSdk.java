// Stand-in for the Honor app market joint-operations SDK (com.hihonor.appmarketjointsdk.sdk.AMJointSdk),
// an outside account service. init succeeds (there is nothing to set up); nobody is ever signed in:
// doLogin and isLogin answer onFailure with NOT_LOGGED_IN (1) and a message. Callbacks run on the
// main looper.
package com.hihonor.appmarketjointsdk.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hihonor.appmarketjointsdk.bean.init.AppParams;
import com.hihonor.appmarketjointsdk.callback.APICallback;

public class AMJointSdk {

    private static final int NOT_LOGGED_IN = 1;

    public static void init(AppParams params, final APICallback callback) {
        Log.i("AMJointSdk", "init " + params.getAppId());
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess("init success");
            }
        });
    }

    /** Signs the user in with their Honor account: not available here. */
    public static void doLogin(final APICallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFailure(NOT_LOGGED_IN, "未登录荣耀帐号");
            }
        });
    }

    public static void isLogin(final APICallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFailure(NOT_LOGGED_IN, "未登录荣耀帐号");
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
