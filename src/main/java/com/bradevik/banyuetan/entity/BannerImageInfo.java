/*
 * Carousel item holding an image, a title and display switches for the title, the label and the ad
 * tag.
 */
package com.bradevik.banyuetan.entity;

/**
 * 轮播图条目
 */
public class BannerImageInfo {

    private String imageUrl;
    private String title;
    /**
     * 是否显示标题
     */
    private boolean showTitle;
    /**
     * 是否显示标签
     */
    private boolean showLabel;
    /**
     * 是否显示广告标识
     */
    private boolean showAdTag;
    /**
     * 标题栏背景是否透明
     */
    private boolean titleColor;

    /**
     * titleColor is not set here and stays false.
     */
    public BannerImageInfo(String imageUrl, String title, boolean showTitle, boolean showLabel, boolean showAdTag) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.showTitle = showTitle;
        this.showLabel = showLabel;
        this.showAdTag = showAdTag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public boolean isShowAdTag() {
        return showAdTag;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public BannerImageInfo setShowAdTag(boolean showAdTag) {
        this.showAdTag = showAdTag;
        return this;
    }

    public boolean isTitleColor() {
        return titleColor;
    }
}
