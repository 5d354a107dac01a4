/*
 * News home data: a news list, a top list and a carousel list, all returned without copying.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 新闻首页数据
 */
public class NewsHome {

    private List<NewsInfo> newsList;
    /**
     * 置顶新闻
     */
    private List<NewsInfo> topList;
    /**
     * 轮播
     */
    private List<CarouselInfo> carouselList;

    public List<NewsInfo> getNewsList() {
        return newsList;
    }

    public List<NewsInfo> getTopList() {
        return topList;
    }

    public List<CarouselInfo> getCarouselList() {
        return carouselList;
    }

    /**
     * The carousel list is the only field with a setter, so it alone can be replaced after the
     * object is filled.
     */
    public void setCarouselList(List<CarouselInfo> carouselList) {
        this.carouselList = carouselList;
    }
}
