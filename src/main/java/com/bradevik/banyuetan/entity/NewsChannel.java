/*
 * Serializable news channel with an id, name, type, images and sort number. Equality and hashing
 * use only the id, while ordering uses only sortNumber, so two channels can be equal yet compare
 * non-zero, or compare 0 yet differ.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;

/**
 * 新闻资讯栏目模型
 */
public class NewsChannel implements Serializable, Comparable<NewsChannel> {

    /**
     * 专题栏目（民族品牌工程）标题
     */
    private static final String CHANNEL_NAME_SUBJECT_TITLE = "新华社民族品牌工程";

    private long id;
    /**
     * 栏目名称
     */
    private String channelName;
    /**
     * 栏目类型
     */
    private int channelType;
    /**
     * 头图
     */
    private String headImgUrl;
    /**
     * 默认图
     */
    private String defaultImgUrl;
    /**
     * 排序号
     */
    private int sortNumber;

    /**
     * Leaves every field at its default, 0 or null.
     */
    public NewsChannel() {
    }

    /**
     * Sets only the id, name and sort number; the type and image URLs stay 0 or null.
     */
    public NewsChannel(long id, String channelName, int sortNumber) {
        this.id = id;
        this.channelName = channelName;
        this.sortNumber = sortNumber;
    }

    public static String getChannelNameSubjectTitle() {
        return CHANNEL_NAME_SUBJECT_TITLE;
    }

    public long getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getDefaultImgUrl() {
        return defaultImgUrl;
    }

    /**
     * 同一栏目（按 id）：频道管理从推荐列表中去掉用户已有的栏目时按此比较
     */
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null, so equals(null) is false.
        return o instanceof NewsChannel && ((NewsChannel) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals uses, so equal channels share a hash.
        return Long.hashCode(id);
    }

    /**
     * 按排序号升序
     */
    @Override
    public int compareTo(NewsChannel o) {
        // Sort numbers 2 and 5 give a negative result, putting 2 first.
        return Integer.compare(sortNumber, o.sortNumber);
    }
}
