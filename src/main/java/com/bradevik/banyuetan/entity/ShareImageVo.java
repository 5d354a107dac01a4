/*
 * Bundles the data for sharing an image: a plan id, an image URL, an entrance label and a source
 * code. They can be set all at once through the four-argument constructor or one at a time through
 * setters.
 */
package com.bradevik.banyuetan.entity;

public class ShareImageVo {
    private String planId;
    private String imageUrl;
    private String entrance;
    /**
     * Boxed Integer, so it stays null until set; unboxing it into an int while it is null throws
     * NullPointerException.
     */
    private Integer source;

    public ShareImageVo() {
    }

    public ShareImageVo(String planId, String imageUrl, String entrance, Integer source) {
        this.planId = planId;
        this.imageUrl = imageUrl;
        this.entrance = entrance;
        this.source = source;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }
}
