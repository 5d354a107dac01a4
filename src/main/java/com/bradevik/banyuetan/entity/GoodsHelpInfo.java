/*
 * Holds only the id of a help campaign, read through one getter.
 */
package com.bradevik.banyuetan.entity;

/**
 * 助力活动
 */
public class GoodsHelpInfo {

    private int id;

    public int getId() {
        return id;
    }
}
