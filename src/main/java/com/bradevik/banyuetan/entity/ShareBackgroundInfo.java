/*
 * Holds the image URL of one share background, read-only.
 */
package com.bradevik.banyuetan.entity;

/**
 * 分享背景图
 */
public class ShareBackgroundInfo {

    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }
}
