/*
 * Read-only version record holding an integer version code, a display name, update notes and an
 * installer download address; only getters are declared, so nothing in this class changes the
 * values.
 */
package com.bradevik.banyuetan.entity;

/**
 * 版本信息
 */
public class VersionInfo {

    /**
     * 版本号
     */
    private int versionCode;
    /**
     * 版本名称
     */
    private String versionName;
    /**
     * 更新说明
     */
    private String content;
    /**
     * 安装包地址
     */
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
