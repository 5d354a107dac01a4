/*
 * Describes a study circle: name, subtitle, icon, intro page, free flag, linked goods id and type,
 * membership flag, and member and diary counts. Each count comes in two forms, plain and real,
 * kept as separate fields. Only isjoin has a setter, so it is the one value a caller can change on
 * an existing instance.
 */
package com.bradevik.banyuetan.entity;

/**
 * 学习圈
 */
public class StudyCircleInfo {

    private int id;
    private String name;
    private String subtitle;
    private String icon;
    /**
     * 介绍页地址
     */
    private String contenturl;
    private int free;
    private int goodsid;
    private int goodstype;
    /**
     * 是否已加入
     */
    private int isjoin;
    private int joinusercount;
    private int realjoinusercount;
    private int diarycount;
    private int realdiarycount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getContenturl() {
        return contenturl;
    }

    public int getFree() {
        return free;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public int getGoodstype() {
        return goodstype;
    }

    public int getIsjoin() {
        return isjoin;
    }

    /**
     * Only assigns the field. It sends nothing anywhere and changes none of the counts.
     */
    public void setIsjoin(int isjoin) {
        this.isjoin = isjoin;
    }

    public int getJoinusercount() {
        return joinusercount;
    }

    public int getRealjoinusercount() {
        return realjoinusercount;
    }

    public int getDiarycount() {
        return diarycount;
    }

    public int getRealdiarycount() {
        return realdiarycount;
    }
}
