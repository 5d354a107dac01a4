/*
 * Holds only the id of a bargain activity, read through one getter.
 */
package com.bradevik.banyuetan.entity;

/**
 * 砍价活动
 */
public class GoodsBargainInfo {

    private int id;

    public int getId() {
        return id;
    }
}
