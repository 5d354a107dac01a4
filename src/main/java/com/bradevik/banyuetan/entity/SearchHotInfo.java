/*
 * A hot-search entry pairing a rank number with a title. Both are fixed by the constructor because
 * there are no setters.
 */
package com.bradevik.banyuetan.entity;

/**
 * 热门搜索
 */
public class SearchHotInfo {

    /**
     * 序号
     */
    private int number;
    private String title;

    public SearchHotInfo(int number, String title) {
        this.number = number;
        this.title = title;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }
}
