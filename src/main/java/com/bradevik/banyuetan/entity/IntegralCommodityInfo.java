/*
 * Serializable record of an item bought with points: goods link, points price, stock, image,
 * delivery flag and any virtual card details. All fields are read-only except num and sourceId,
 * the only ones with setters. Being Serializable lets it travel in an Intent or Bundle as a single
 * extra.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;

/**
 * 积分商品
 */
public class IntegralCommodityInfo implements Serializable {

    private int id;
    private int goodsid;
    /**
     * 商品类型
     */
    private int goodstype;
    private String goodsname;
    /**
     * 积分商品名称
     */
    private String pointsgoodsname;
    private int pointsgoodstype;
    /**
     * 兑换所需积分
     */
    private int exchangepoints;
    /**
     * 剩余数量
     */
    private int remaindernumber;
    private String imgurl;
    /**
     * 详情页地址
     */
    private String details;
    /**
     * 是否需要邮寄
     */
    private int isdeliver;
    private String createtime;
    private int sort;
    /**
     * 兑换数量
     */
    private int num;
    /**
     * Writable together with num; both start at 0 until set.
     */
    private int sourceId;
    /**
     * 虚拟卡号
     */
    private String virtualCode;
    /**
     * 虚拟卡密
     */
    private String virtualPass;
    /**
     * 关联的优惠券
     */
    private Object mortalsBytCoupon;

    public int getId() {
        return id;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public int getGoodstype() {
        return goodstype;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getPointsgoodsname() {
        return pointsgoodsname;
    }

    public int getPointsgoodstype() {
        return pointsgoodstype;
    }

    public int getExchangepoints() {
        return exchangepoints;
    }

    public int getRemaindernumber() {
        // Stock as received; num is a separate field and is not limited by this value here.
        return remaindernumber;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getDetails() {
        return details;
    }

    public int getIsdeliver() {
        return isdeliver;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getSort() {
        return sort;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public String getVirtualPass() {
        return virtualPass;
    }

    /**
     * Typed as Object, so its form is whatever the deserializer produced; Java serialization of
     * this object succeeds only if the held value is itself Serializable.
     */
    public Object getMortalsBytCoupon() {
        return mortalsBytCoupon;
    }
}
