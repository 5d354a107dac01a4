/*
 * One ranking row: user name, avatar, position, number of correct answers and rate.
 */
package com.bradevik.banyuetan.entity;

/**
 * 排行
 */
public class RankInfo {

    private String userName;
    private String headImg;
    /**
     * 排名，-1 表示未上榜
     */
    private int rankIndex;
    private int rightCount;
    /**
     * 正确率（0~1）
     */
    private double rightRate;

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    public int getRightCount() {
        return rightCount;
    }

    /**
     * A fraction, so a stored 0.85 is multiplied by 100 to show 85%.
     */
    public double getRightRate() {
        return rightRate;
    }
}
