/*
 * Read-only video record holding a title, a playback URL and a cover image URL, exposed through
 * getters only.
 */
package com.bradevik.banyuetan.entity;

/**
 * 视频
 */
public class Video {

    private String title;
    private String videoUrl;
    private String videoCoverImg;

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }
}
