/*
 * Holds a response code, message, result payload, success flag and timestamp.
 */
package com.bradevik.banyuetan.entity;

public class ResultVo {

    private int code;
    private String message;
    private Object result;

    private boolean success;
    private long timestamp;
}
