/*
 * Second-level leaf item of the library's node tree, carrying the values of one catalog entry plus
 * an e-book id. It has no constructor of its own, so every field keeps its default (0 or null)
 * until a setter is called. Unlike EBookCatalogInfo it is not Parcelable.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 分级Adapter里面的二级条目
 */

public class EBookChildNode extends BaseNode {
    private int id;
    private String name;
    private int free;
    private String audioUrl;
    private String contentUrl;
    private int sortNum;
    private int isBought;
    /**
     * The accessors for this field are spelled geteBookId and seteBookId, with a lowercase e after
     * get and set.
     */
    private int eBookId;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getIsBought() {
        return isBought;
    }

    public void setIsBought(int isBought) {
        this.isBought = isBought;
    }

    public int geteBookId() {
        return eBookId;
    }

    public void seteBookId(int eBookId) {
        this.eBookId = eBookId;
    }

    /**
     * 这个对于子节点是没啥用的
     */
    @Override
    public List<BaseNode> getChildNode() {
        // Returns null rather than an empty list, so any code walking the tree must check for null
        // before iterating.
        return null;
    }
}
