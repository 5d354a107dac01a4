/*
 * Holds only the id returned for a newly opened group buy.
 */
package com.bradevik.banyuetan.entity;

/**
 * 开团结果
 */
public class GoodsGroupCreateInfo {

    private int id;

    public int getId() {
        return id;
    }
}
