/*
 * greenDAO table recording study time for a plan, with an auto-increment key: each row ties a
 * userId and a planId to a startTime and a duration. Both times are plain numbers; this class
 * fixes no unit or range.
 */
package com.bradevik.banyuetan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 学习计划的学习时长
 */
@Entity
public class PlanDuration {

    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive longs, so a row never holds null ids and an unset one reads 0.
     */
    private long userId;
    private long planId;
    private long startTime;
    /**
     * An int, unlike startTime, so a duration is capped at Integer.MAX_VALUE in whatever unit
     * callers use.
     */
    private int duration;

    public PlanDuration() {
    }

    public PlanDuration(Long id, long userId, long planId, long startTime, int duration) {
        this.id = id;
        this.userId = userId;
        this.planId = planId;
        this.startTime = startTime;
        this.duration = duration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
