/*
 * greenDAO table of push messages per user. id is the local auto-increment key, and messageId and
 * userId identify the message and its account. title, content, createtime and htmlurl hold the
 * message data, and isRead is an int flag.
 */
package com.bradevik.banyuetan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 推送消息
 */
@Entity
public class PushMessage {

    @Id(autoincrement = true)
    private Long id;
    /**
     * Kept apart from the local key; nothing in the entity prevents two rows from sharing one
     * messageId.
     */
    private int messageId;
    private int userId;
    private String title;
    private String content;
    /**
     * The time is stored as text, so comparing or sorting it works on string order, not time
     * order.
     */
    private String createtime;
    private String htmlurl;
    /**
     * An int rather than a boolean; this class defines no meaning beyond the stored number.
     */
    private int isRead;

    public PushMessage() {
    }

    public PushMessage(Long id, int messageId, int userId, String title, String content, String createtime, String htmlurl, int isRead) {
        this.id = id;
        this.messageId = messageId;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.createtime = createtime;
        this.htmlurl = htmlurl;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

}
