/*
 * A goods tag that orders itself by sort number.
 */
package com.bradevik.banyuetan.entity;

/**
 * 商品标签
 */
public class GoodsTag implements Comparable<GoodsTag> {

    private int id;
    private String tagName;
    private int goodstype;
    /**
     * 排序号
     */
    private int sort;

    /**
     * 按排序号升序
     */
    @Override
    public int compareTo(GoodsTag o) {
        // Integer.compare avoids subtraction overflow; equal sort values give 0, so a stable sort
        // keeps their input order.
        return Integer.compare(sort, o.sort);
    }

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public int getGoodstype() {
        return goodstype;
    }
}
