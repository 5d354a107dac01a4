/*
 * Describes a popup: its image, the page it opens, and a linked goods id and goods type.
 */
package com.bradevik.banyuetan.entity;

/**
 * 弹窗
 */
public class PopupInfo {

    /**
     * 类型：1 应用内网页，2 系统浏览器
     */
    private int type;
    private String htmlurl;
    private String imgurl;
    private int goodsid;
    private int goodstype;

    /**
     * Gives 0 when never set, and 0 matches neither documented type.
     */
    public int getType() {
        return type;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public int getGoodstype() {
        return goodstype;
    }
}
