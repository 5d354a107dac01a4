/*
 * Groups two lists for a topic page: carousel entries of type BrandInfo.ExternalLinkListBean, and
 * news channels with their items.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 专题模型
 */
public class Special {
    /**
     * Both fields are public as well as having accessors, so code may write them directly without
     * going through the setters.
     */
    public List<BrandInfo.ExternalLinkListBean> bannerList;//轮播
    public List<SpecialNewsChannel> channelNewsList;//新闻资讯栏目

    public List<BrandInfo.ExternalLinkListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BrandInfo.ExternalLinkListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<SpecialNewsChannel> getChannelNewsList() {
        return channelNewsList;
    }

    public void setChannelNewsList(List<SpecialNewsChannel> channelNewsList) {
        this.channelNewsList = channelNewsList;
    }
}
