/*
 * Extends NewsChannel with a sort position and the list of NewsInfo items in that channel.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 专题新闻资讯栏目模型
 */
public class SpecialNewsChannel extends NewsChannel {

    /**
     * Public with no accessor, so it is read and written directly.
     */
    public int position;//排序位置
    public List<NewsInfo> channelNews;//新闻资讯集合

    public List<NewsInfo> getChannelNews() {
        return channelNews;
    }

    public void setChannelNews(List<NewsInfo> channelNews) {
        this.channelNews = channelNews;
    }

}
