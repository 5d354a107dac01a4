/*
 * Audio item that pairs a stream URL with a display name; only the URL has a getter.
 */
package com.bradevik.banyuetan.entity;

/**
 * 音频播放条目
 */
public class AlbumProgramItemBean {

    /**
     * 音频地址
     */
    private String url;
    /**
     * 名称
     */
    private String name;

    public AlbumProgramItemBean(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }
}
