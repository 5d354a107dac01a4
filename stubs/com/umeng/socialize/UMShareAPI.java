// Stand-in for Umeng share's entry point (com.umeng.socialize.UMShareAPI), an outside share and
// third-party sign-in service. This stand-in reaches no other app, so it answers as when the
// platform's app is not installed: isInstall is false and getPlatformInfo reports onError (after
// onStart) on the main thread with a message saying so. Nothing is sent anywhere.
// Test hook (for tests only; the app never calls it): UMShareAPI.setTestInstalled(true) makes isInstall
// true and shares started afterwards (ShareAction) answer onStart then onResult, as when shared, until set
// back with setTestInstalled(false) (the default). getPlatformInfo keeps failing.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action reported to UMAuthListener for getPlatformInfo. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    static volatile boolean sTestInstalled;
    private UMShareConfig mConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Test hook, for tests only (see the header). */
    public static void setTestInstalled(boolean installed) {
        sTestInstalled = installed;
    }

    /** Whether the platform's app can be reached; never, here (unless the test hook is on). */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return sTestInstalled;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    /** Fetches the user's profile from the platform: fails, the platform's app not being installed. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Log.i("UMShareAPI", "getPlatformInfo " + platform + ": app not installed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE,
                        new Throwable("未安装" + platform.getShowName() + "客户端，无法授权"));
            }
        });
    }

    /** Results of platform screens would arrive here; none are ever started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
