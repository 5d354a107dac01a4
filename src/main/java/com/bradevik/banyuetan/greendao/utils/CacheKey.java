/*
 * Lists the fixed cache keys, each pairing the string passed back by getKey with a short Chinese
 * remark naming the cached list.
 */
package com.bradevik.banyuetan.greendao.utils;

/**
 * 缓存key
 */

public enum  CacheKey {
    //新闻列表缓存
    NEWS_LIST_CACHE("news_list_cache","新闻列表"),
    //轮播缓存
    CAROUSEL_LIST_CACHE("carousel_list_cache","轮播列表"),
    //新闻栏目缓存
    NEWS_CHANNEL_CACHE("news_channel_cache","新闻栏目列表"),
    //课程推荐缓存
    COURSE_RECOMMEND_CACHE("course_recommend_list_cache","获取课程推荐列表"),
    //电子书推荐
    EBOOK_RECOMMEND_CACHE("ebook_recommend_list_cache","获取电子书推荐列表");
    private String key;
    private String remark;

    /**
     * Each constant sets its fields once at class load, and no shown method reassigns them.
     */
    CacheKey(String key, String remark) {
        this.key = key;
        this.remark = remark;
    }

    public String getKey() {
        return key;
    }

    public String getRemark() {
        return remark;
    }
}
