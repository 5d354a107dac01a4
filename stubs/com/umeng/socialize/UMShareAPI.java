// Stand-in for Umeng share's entry point (com.umeng.socialize.UMShareAPI), an outside share and
// third-party sign-in service. It reaches no other app. isInstall asks the phone's package manager
// whether the platform's own app (WeChat com.tencent.mm, QQ com.tencent.mobileqq, Weibo com.sina.weibo)
// is installed; shares (ShareAction) go by the same answer. Sign-in is not rebuilt: getPlatformInfo
// reports onError (after onStart) on the main thread, saying the app is missing, or, when it is there,
// that sign-in failed. Nothing is sent anywhere.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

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
        String client;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                client = "com.tencent.mm";
                break;
            case QQ:
            case QZONE:
                client = "com.tencent.mobileqq";
                break;
            default:
                client = "com.sina.weibo";
        }
        try {
            context.getPackageManager().getPackageInfo(client, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    /** Fetches the user's profile from the platform: sign-in is not rebuilt, so it fails. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final boolean installed = clientInstalled(activity, platform);
        Log.i("UMShareAPI", "getPlatformInfo " + platform + (installed ? ": sign-in not available" : ": app not installed"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable(installed
                        ? platform.getShowName() + "授权失败" : "未安装" + platform.getShowName() + "客户端，无法授权"));
            }
        });
    }

    /** Results of platform screens would arrive here; none are ever started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
