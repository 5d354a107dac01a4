/*
 * Describes one reward: its index text, its description and a threshold in days. It is
 * Serializable, so it can be stored or passed as one whole object.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;

/**
 * 笔墨堂自定义奖励vo
 */
public class Reward implements Serializable {

    /**
     * Fixed version id; changing it makes Reward objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    //索引文字
    private String indexText;
    //描述
    private String description;
    //阈值天数
    private int thresholdDays;

    public Reward() {
    }

    public Reward(String indexText, String description, int thresholdDays) {
        this.indexText = indexText;
        this.description = description;
        this.thresholdDays = thresholdDays;
    }

    public String getIndexText() {
        return indexText;
    }

    public void setIndexText(String indexText) {
        this.indexText = indexText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getThresholdDays() {
        return thresholdDays;
    }

    public void setThresholdDays(int thresholdDays) {
        this.thresholdDays = thresholdDays;
    }

}
