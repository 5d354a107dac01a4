/*
 * Groups five NewsChannel lists. Each list is null until its setter runs, and getters return the
 * stored list itself, so a caller that edits a returned list changes this object. The lists are
 * independent fields: nothing here keeps a channel out of more than one of them.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class NewsChannelList {
    private List<NewsChannel> partyChannelList;
    /**
     * The existing note marks this as the list of opened channels; the other four lists have no
     * such note in the code.
     */
    private List<NewsChannel> regularChannelList;//开通状态频道信息list
    private List<NewsChannel> privateChannelList;
    private List<NewsChannel> notRegularChannelList;
    private List<NewsChannel> brandChannelList;

    public List<NewsChannel> getPartyChannelList() {
        return partyChannelList;
    }

    public void setPartyChannelList(List<NewsChannel> partyChannelList) {
        this.partyChannelList = partyChannelList;
    }

    public List<NewsChannel> getRegularChannelList() {
        return regularChannelList;
    }

    public void setRegularChannelList(List<NewsChannel> regularChannelList) {
        this.regularChannelList = regularChannelList;
    }

    public List<NewsChannel> getPrivateChannelList() {
        return privateChannelList;
    }

    public void setPrivateChannelList(List<NewsChannel> privateChannelList) {
        this.privateChannelList = privateChannelList;
    }

    public List<NewsChannel> getNotRegularChannelList() {
        return notRegularChannelList;
    }

    public void setNotRegularChannelList(List<NewsChannel> notRegularChannelList) {
        this.notRegularChannelList = notRegularChannelList;
    }

    public List<NewsChannel> getBrandChannelList() {
        return brandChannelList;
    }

    public void setBrandChannelList(List<NewsChannel> brandChannelList) {
        this.brandChannelList = brandChannelList;
    }
}
