/*
 * Performs process-wide setup when the application starts: stores the global context and instance,
 * starts the database, installs the download engine and prepares push.
 */
package com.bradevik.banyuetan.application;

import android.app.Application;
import android.content.Context;

import com.bradevik.banyuetan.Helper.PushHelper;
import com.bradevik.banyuetan.greendao.DaoManager;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.liulishuo.okdownload.OkDownload;

/**
 * 应用入口：保存全局 Context，初始化数据库（greenDAO）、下载（OkDownload）和友盟推送。
 * 推送的完整初始化要等用户同意隐私政策之后。
 */
public class MyApp extends Application {

    /**
     * Assigned in onCreate, so it is null until the application object has been created.
     */
    public static Context mContext;
    private static MyApp instance;

    public static MyApp getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;

        DaoManager.getInstance().init(this);

        try {
            OkDownload.setSingletonInstance(DownloadUtils.buildOkDownload(this));
        } catch (IllegalArgumentException e) {
            // OkDownload 的实例在进程内只能设置一次，已经设置过就沿用
        }

        PushHelper.preInit(this);
        // The full push init runs here only for users who already consented; first-time users get
        // it from the launcher's consent dialog.
        if (BytUtils.isAgreePrivacy()) {
            PushHelper.init(this);
        }
    }
}
