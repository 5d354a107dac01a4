// Stand-in for the HUAWEI app update check callback
// (com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack), part of the outside AppGallery
// update service.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    /** The check's answer: extras "status", "failcause", "failreason", and "updatesdk_update_info" when an update exists. */
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
