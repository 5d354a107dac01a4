/*
 * Carries one study plan: its ids, title, image, status, time strings, day counts and cashback
 * figures. Every field is private and has a getter only, so the class never assigns anything
 * itself, and unset fields keep Java defaults (0, null, 0.0). Implementing Serializable lets a
 * plan go through Java serialization. This works because every field is a primitive, a String or
 * an Integer.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;

/**
 * 学习计划
 */
public class PlanInfo implements Serializable {

    private int id;
    private int planid;
    private int plandetailid;
    private int courseid;
    private String title;
    private String imgurl;
    private int status;
    /**
     * 状态描述
     */
    private String statusDesc;
    /**
     * The three times are kept as raw strings, and nothing here parses or orders them.
     */
    private String createtime;
    private String starttime;
    private String endtime;
    /**
     * 计划天数
     */
    private int daycount;
    /**
     * 已打卡天数
     */
    private int learnrecnum;
    private String limitsharetarget;
    /**
     * 是否已过期
     */
    private Integer isexpired;
    /**
     * 是否新计划（1 是）
     */
    private int isnewplan;
    /**
     * 返现状态
     */
    private int cashoutstatus;
    /**
     * 奖学金
     */
    private double scholarship;

    public int getId() {
        return id;
    }

    public int getPlanid() {
        return planid;
    }

    public int getPlandetailid() {
        return plandetailid;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getDaycount() {
        return daycount;
    }

    /**
     * Both counts are plain ints, and nothing here keeps learnrecnum at or below daycount.
     */
    public int getLearnrecnum() {
        return learnrecnum;
    }

    public String getLimitsharetarget() {
        return limitsharetarget;
    }

    /**
     * Unlike the other flags this is a boxed Integer, so it is null when never set. Unboxing it
     * into an int then throws NullPointerException.
     */
    public Integer getIsexpired() {
        return isexpired;
    }

    public int getIsnewplan() {
        return isnewplan;
    }

    public int getCashoutstatus() {
        return cashoutstatus;
    }

    public double getScholarship() {
        return scholarship;
    }
}
