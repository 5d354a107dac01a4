/*
 * Event payload carrying an integer code that receivers switch on, plus optional typed data.
 */
package com.bradevik.banyuetan.utils.eventbus;

/**
 * EventBus 消息：code 区分事件，data 是可选的附带数据。
 */
public class EventMessage<T> {

    private int code;
    private T data;

    /**
     * data stays null with this constructor, so receivers must not assume a payload.
     */
    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventMessage{code=" + code + ", data=" + data + '}';
    }
}
