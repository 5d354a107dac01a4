/*
 * Builds Umeng share payloads and hands them to ShareAction. It either opens a chooser limited to
 * a fixed set of SHARE_MEDIA targets, or shares straight to one target the caller names. The
 * web-link variants copy a SharedBean's URL, description, thumbnail and title into a UMWeb, while
 * shareBitmap wraps a raw image instead. Instance() returns one lazily created object that holds
 * no state, so its calls need no particular order.
 */
package com.bradevik.banyuetan.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bradevik.banyuetan.entity.SharedBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {

    /**
     * volatile so that a thread seeing a non-null reference in the unlocked first check also sees
     * a fully constructed object.
     */
    private static volatile ShareManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static ShareManager Instance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the chooser with four targets: WEIXIN, WEIXIN_CIRCLE, QQ and QZONE. The listener
     * receives the outcome of whichever target the user picks.
     */
    public void share(Activity activity, SharedBean sharedBean, UMShareListener umShareListener) {
        UMWeb umWeb = new UMWeb(sharedBean.getSharedUrl());
        umWeb.setDescription(sharedBean.getDescription());
        umWeb.setThumb(sharedBean.getUmImage());
        umWeb.setTitle(sharedBean.getTitle());//标题
        new ShareAction(activity).withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)//传入平台
                .setCallback(umShareListener)//回调监听器
                .open();
    }

    /**
     * Same payload as share, but the chooser lists only WEIXIN and QQ.
     */
    public void shareJy(Activity activity, SharedBean sharedBean, UMShareListener umShareListener) {
        UMWeb umWeb = new UMWeb(sharedBean.getSharedUrl());
        umWeb.setDescription(sharedBean.getDescription());
        umWeb.setThumb(sharedBean.getUmImage());
        umWeb.setTitle(sharedBean.getTitle());//标题
        new ShareAction(activity).withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)//传入平台
                .setCallback(umShareListener)//回调监听器
                .open();
    }

    /**
     * setPlatform plus share() sends to the single target given, so no chooser is shown.
     */
    public void share(Activity activity, SharedBean sharedBean, SHARE_MEDIA share_media, UMShareListener umShareListener) {
        UMWeb umWeb = new UMWeb(sharedBean.getSharedUrl());
        umWeb.setDescription(sharedBean.getDescription());
        umWeb.setThumb(sharedBean.getUmImage());
        umWeb.setTitle(sharedBean.getTitle());//标题
        new ShareAction(activity).withMedia(umWeb)
                .setPlatform(share_media)
                .setCallback(umShareListener)//回调监听器
                .share();
    }

    /**
     * The bitmap is wrapped with the activity as context, and no title, link or thumbnail is
     * attached.
     */
    public void shareBitmap(Activity activity, Bitmap bitmap, SHARE_MEDIA shareMedia, UMShareListener umShareListener) {
        UMImage umImage = new UMImage(activity, bitmap);
        new ShareAction(activity).withMedia(umImage)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)//回调监听器
                .share();
    }

    /**
     * Same web payload, with the chooser limited to WEIXIN_CIRCLE and QZONE.
     */
    public void shareToCircle(Activity activity, SharedBean sharedBean, UMShareListener umShareListener) {
        UMWeb umWeb = new UMWeb(sharedBean.getSharedUrl());
        umWeb.setDescription(sharedBean.getDescription());
        umWeb.setThumb(sharedBean.getUmImage());
        umWeb.setTitle(sharedBean.getTitle());//标题
        new ShareAction(activity).withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE)//传入平台
                .setCallback(umShareListener)//回调监听器
                .open();
    }
}
