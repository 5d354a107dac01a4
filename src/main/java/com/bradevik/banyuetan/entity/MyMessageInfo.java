/*
 * Read-only message with an id, title, content, time and page URL.
 */
package com.bradevik.banyuetan.entity;

/**
 * 我的消息
 */
public class MyMessageInfo {

    private int messageId;
    private String title;
    private String content;
    private String createtime;
    /**
     * 消息页面地址（相对路径）
     */
    private String htmlurl;

    public int getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getHtmlurl() {
        // The field note calls this a relative path, so a base URL must be joined to it before the
        // page can be loaded.
        return htmlurl;
    }
}
