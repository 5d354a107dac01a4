// Stand-in for the HUAWEI app update client (com.huawei.hms.jos.AppUpdateClient), an outside
// AppGallery service. The check never finds an update: onUpdateInfo is called on the main looper
// with status 3 (no update) and no "updatesdk_update_info".
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    private static final int STATUS_NO_UPDATE = 3;

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("status", STATUS_NO_UPDATE);
                intent.putExtra("failreason", "已是最新版本");
                callback.onUpdateInfo(intent);
            }
        });
    }

    /** Shows the update; a plain notice here, as nothing can be downloaded. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(info.getVersion() == null ? "" : info.getVersion())
                .setCancelable(!forceUpdate)
                .setPositiveButton("确定", null)
                .show();
    }
}
