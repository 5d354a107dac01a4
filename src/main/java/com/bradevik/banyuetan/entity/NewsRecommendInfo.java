/*
 * Recommended audio item with a read-only name, audio URL and time, plus a playing flag that is
 * the only writable field.
 */
package com.bradevik.banyuetan.entity;

/**
 * 推荐新闻（音频）
 */
public class NewsRecommendInfo {

    private String name;
    private String audiourl;
    private String createtime;
    /**
     * 是否正在播放
     */
    private boolean play;

    public String getName() {
        return name;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
