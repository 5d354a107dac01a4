/*
 * Generic response envelope: the server fills code, message, result, success and timestamp, and
 * the client attaches tag and param afterwards to route the response.
 */
package com.bradevik.banyuetan.entity;

/**
 * 接口返回数据的统一外壳：code、message、result、success、timestamp 来自服务端；
 * tag 和 param 只在客户端使用（model 收到响应后写入请求标识和附带参数，presenter 据此分发）。
 */
public class BasicResponseC<T> {

    private int code;
    private String message;
    private T result;
    private boolean success;
    private String timestamp;

    /**
     * 请求标识，由 model 写入
     */
    private String tag;
    /**
     * 附带参数，由 model 写入
     */
    private Object param;

    public BasicResponseC() {
    }

    /**
     * Creates an envelope that carries only a tag; every other field keeps its default value.
     */
    public BasicResponseC(String tag) {
        this.tag = tag;
    }

    /**
     * param is not set here and must be added through setParam.
     */
    public BasicResponseC(int code, String message, String tag, T result, boolean success, String timestamp) {
        this.code = code;
        this.message = message;
        this.tag = tag;
        this.result = result;
        this.success = success;
        this.timestamp = timestamp;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Has no setter, so only deserialized or constructed values change it.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
