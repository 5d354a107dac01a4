// Stand-in for the HUAWEI app update description (com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo),
// part of the outside AppGallery update service. The update check stand-in never finds an update,
// so none is ever made.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {

    private String version;

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "ApkUpgradeInfo{version=" + version + "}";
    }
}
