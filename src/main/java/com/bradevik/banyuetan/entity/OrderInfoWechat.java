/*
 * Holds one string of payment package parameters, read and written through a single getter and
 * setter pair.
 */
package com.bradevik.banyuetan.entity;

public class OrderInfoWechat {

    private String packageParams;


    public String getPackageParams() {
        return packageParams;
    }

    public void setPackageParams(String packageParams) {
        this.packageParams = packageParams;
    }
}
