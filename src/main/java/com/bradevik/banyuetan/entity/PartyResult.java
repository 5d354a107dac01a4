/*
 * Groups the parts of one response: a list of NewsInfo entries, a list of NewsChannel entries and
 * a single Video object. Each part has a plain getter and setter; nothing is parsed or checked
 * here, so any of them may be null.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class PartyResult {

    private List<NewsInfo> newsList;
    private List<NewsChannel> channels;
    private Video videos;

    public List<NewsInfo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsInfo> newsList) {
        this.newsList = newsList;
    }

    public List<NewsChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<NewsChannel> channels) {
        this.channels = channels;
    }

    public Video getVideos() {
        return videos;
    }

    public void setVideos(Video videos) {
        this.videos = videos;
    }
}
