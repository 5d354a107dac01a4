// Stand-in for Umeng share's share request (com.umeng.socialize.ShareAction), an outside share
// service. share() answers on the main thread with onStart, then onResult when the platform's own app
// is installed on the phone (UMShareAPI.isInstall; the content is handed to no one), or onError when
// it is not. open() shows a plain chooser of the display list; the chosen platform then answers as
// share() does, and closing the chooser reports nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private Object mMedia;
    private String mText;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    /** The platforms open() offers. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    /** The platform share() goes to. */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public void share() {
        answer(mPlatform);
    }

    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDisplayList[i].getShowName();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(mDisplayList[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void answer(final SHARE_MEDIA platform) {
        // Only whether the client is installed decides the answer, so this stub never sends
        // onCancel, which the real share can end in when the user backs out of the platform app.
        final boolean shared = UMShareAPI.clientInstalled(mActivity, platform);
        Log.i("ShareAction", "share " + (mMedia != null ? mMedia : mText) + " to " + platform + (shared ? ": handed to its app" : ": app not installed"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) {
                    return;
                }
                mCallback.onStart(platform);
                if (shared) {
                    mCallback.onResult(platform);
                    return;
                }
                String name = platform == null ? "分享平台" : platform.getShowName();
                mCallback.onError(platform, new Throwable("未安装" + name + "客户端，无法分享"));
            }
        });
    }
}
