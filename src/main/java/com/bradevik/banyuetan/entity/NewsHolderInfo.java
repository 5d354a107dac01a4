/*
 * Request parameters for one page of a news list: page, page size, channel id, an optional start
 * time and an optional month offset.
 */
package com.bradevik.banyuetan.entity;

/**
 * 新闻列表请求参数（分页及栏目）
 */
public class NewsHolderInfo {

    /**
     * 页码
     */
    private int ps;
    /**
     * 每页条数
     */
    private int count;
    private long channelId;
    /**
     * Boxed so it can be null; unboxing a null value to long throws NullPointerException.
     */
    private Long startTime;

    /**
     * 月份差，小于 0 表示不传
     */
    public int monthd = -1;

    public NewsHolderInfo() {
    }

    public NewsHolderInfo(int ps, int count, long channelId, Long startTime) {
        this.ps = ps;
        this.count = count;
        this.channelId = channelId;
        this.startTime = startTime;
    }

    public int getPs() {
        return ps;
    }

    public int getCount() {
        return count;
    }

    public long getChannelId() {
        return channelId;
    }

    public Long getStartTime() {
        return startTime;
    }
}
