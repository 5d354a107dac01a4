/*
 * Mutable holder for what one share needs: title, description, target URL and a UMImage from the
 * Umeng social SDK. Every field has a getter and a setter and starts as null until it is set.
 * Setters store the references as given.
 */
package com.bradevik.banyuetan.entity;

import com.umeng.socialize.media.UMImage;

/**
 * 分享内容
 */
public class SharedBean {

    private String title;
    private String description;
    private String sharedUrl;
    private UMImage umImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    public UMImage getUmImage() {
        return umImage;
    }

    public void setUmImage(UMImage umImage) {
        this.umImage = umImage;
    }
}
