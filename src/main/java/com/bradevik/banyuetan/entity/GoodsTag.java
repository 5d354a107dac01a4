package com.bradevik.banyuetan.entity;

/**
 * 商品标签
 */
public class GoodsTag {

    private int id;
    private String tagName;
    private int goodstype;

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
