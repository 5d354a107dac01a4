/*
 * One cart group: a public GoodsInfo list that callers read and write directly.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 购物车分组
 */
public class CartBean {

    public List<GoodsInfo> goods;
}
