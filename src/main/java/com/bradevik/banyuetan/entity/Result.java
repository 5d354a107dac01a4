/*
 * Status code plus message, which default to 0 and null when absent.
 */
package com.bradevik.banyuetan.entity;

/**
 * 网页回调结果
 */
public class Result {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
