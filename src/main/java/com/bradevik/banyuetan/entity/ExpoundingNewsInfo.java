/*
 * Read-only essay item with a name, a page URL and an order number; it does not implement
 * Comparable itself.
 */
package com.bradevik.banyuetan.entity;

/**
 * 申论范文
 */
public class ExpoundingNewsInfo {

    private String name;
    private String htmlurl;
    /**
     * 排序号
     */
    private int orderno;

    public String getName() {
        return name;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public int getOrderno() {
        return orderno;
    }
}
