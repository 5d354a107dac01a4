/*
 * Models a push message from the Umeng push SDK: display type, message id, a body with ticker,
 * title and text, and extra parameters. The outer class and both nested beans implement
 * Serializable, so the whole message can be written with Java serialization. That works only
 * because every field is a String or one of these beans. Several fields have setters but no
 * getters (display_type, msg_id, after_open, ticker), so once set their values can't be read back
 * through this class.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;

/**
 * 友盟推送消息
 */
public class UMCustomMessageInfo implements Serializable {

    /**
     * 消息类型
     */
    private String display_type;
    /**
     * 消息id
     */
    private String msg_id;
    private BodyBean body;
    private ExtraBean extra;

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * 消息内容
     */
    public static class BodyBean implements Serializable {
        /**
         * 点击后的操作
         */
        private String after_open;
        private String ticker;
        private String title;
        private String text;

        public void setAfter_open(String after_open) {
            this.after_open = after_open;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * 自定义参数
     */
    public static class ExtraBean implements Serializable {
        private String messageId;
        /**
         * 消息页面地址（相对路径）
         */
        private String html;
        /**
         * 1 打开消息页面，0 打开优惠券
         */
        private String flag;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        /**
         * A relative path, so a caller must join it with a base address before loading it.
         */
        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        /**
         * Returned as a String, so it is compared with "1" or "0" by equals, not numerically. It
         * is null when absent.
         */
        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
