/*
 * Pairs the user's point total with a list of adverts.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 我的积分及广告
 */
public class PointsMyAndAd {

    public List<AdInfo> adverts;
    private int points;

    public int getPoints() {
        return points;
    }
}
