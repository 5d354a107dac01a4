// Stand-in for Umeng share's entry point (com.umeng.socialize.UMShareAPI), an outside share and
// third-party sign-in service. It reaches no other app. isInstall asks the phone's package manager
// whether the platform's own app (WeChat com.tencent.mm, QQ com.tencent.mobileqq, Weibo com.sina.weibo)
// is installed; shares (ShareAction) go by the same answer. getPlatformInfo answers on the main thread
// (after onStart): when the app is there, onComplete with the account signed in to that app on this
// phone (uid, name, gender, iconurl; made once per phone and platform app, and kept in the app's shared
// preferences "umeng_platform_accounts"), else onError saying the app is missing. Nothing is sent anywhere.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** The action reported to UMAuthListener for getPlatformInfo. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private UMShareConfig mConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Whether the platform's own app is installed on the phone. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return clientInstalled(activity, platform);
    }

    static boolean clientInstalled(Context context, SHARE_MEDIA platform) {
        if (platform == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(client(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package of the platform's own app. */
    static String client(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }

    /** The account signed in to the platform's app on this phone: made on first use, then kept. */
    static Map<String, String> account(Context context, SHARE_MEDIA platform) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("umeng_platform_accounts", Context.MODE_PRIVATE);
        String uid = prefs.getString(client(platform), null);
        if (uid == null) {
            // Here the uid is a random id made on first use and kept per platform app, not an id
            // the platform returns after sign-in as in the library; gender and iconurl stay empty.
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(client(platform), uid).commit();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", platform.getShowName() + "用户" + uid.substring(0, 4));
        data.put("gender", "");
        data.put("iconurl", "");
        return data;
    }

    public void setShareConfig(UMShareConfig config) {
        // Only stored, never read, so needAuthOnGetUserInfo changes nothing here, unlike the
        // library.
        mConfig = config;
    }

    /** Fetches the profile of the account signed in to the platform's app; fails when that app is missing. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final boolean installed = clientInstalled(activity, platform);
        final Map<String, String> data = installed ? account(activity, platform) : null;
        Log.i("UMShareAPI", "getPlatformInfo " + platform + (installed ? ": signed in as " + data.get("uid") : ": app not installed"));
        // No platform app opens and nothing is fetched, unlike the library; the result, fixed
        // before posting, arrives on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (installed) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("未安装" + platform.getShowName() + "客户端，无法授权"));
                }
            }
        });
    }

    /** Results of platform screens would arrive here; none are ever started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
