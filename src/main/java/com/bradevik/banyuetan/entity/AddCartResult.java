package com.bradevik.banyuetan.entity;

/**
 * @判断 商品加入购物车结果数据
 */

public class AddCartResult {

    /**
     * 总数
     * */
    public int count;
}
