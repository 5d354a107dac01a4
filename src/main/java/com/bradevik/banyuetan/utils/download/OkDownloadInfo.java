/*
 * Mutable description of one download plus its live state, shared by reference between the task
 * creator, the listeners, DownloadUtils and event receivers. url and pkgName feed
 * createDownloadTask, with pkgName used as the saved file name. courseId, courseHoursId and
 * cacheType (0 for video, any other value for handout) select the database rows. dealEnd sets
 * status to 3 on completion and 2 otherwise. The speed listener refreshes speed and
 * downloadPercent on every progress callback. No access is synchronized.
 */
package com.bradevik.banyuetan.utils.download;

public class OkDownloadInfo {
    /**
     * 地址
     */
    private String url;
    /**
     * 名称
     */
    private String pkgName;
    /**
     * 状态
     */
    private int status;
    /**
     * 课程ID
     */
    private int courseId;
    /**
     * 课时ID
     */
    private int courseHoursId;

    /**
     * 缓存类型。视频还是讲义
     */
    private int cacheType;

    /**
     * 当前下载的速度
     */
    private String speed;

    /**
     * 当前下载的进度
     */
    private int downloadPercent;

    /**
     * speed starts as null and downloadPercent as 0 until the first progress callback sets them.
     */
    public OkDownloadInfo(String url, String pkgName, int status, int courseId, int courseHoursId, int cacheType) {
        this.url = url;
        this.pkgName = pkgName;
        this.status = status;
        this.courseId = courseId;
        this.courseHoursId = courseHoursId;
        this.cacheType = cacheType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseHoursId() {
        return courseHoursId;
    }

    public void setCourseHoursId(int courseHoursId) {
        this.courseHoursId = courseHoursId;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    @Override
    public String toString() {
        // Includes every field, for log output.
        return "OkDownloadInfo{" +
                "url='" + url + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", status=" + status +
                ", courseId=" + courseId +
                ", courseHoursId=" + courseHoursId +
                ", cacheType=" + cacheType +
                ", speed='" + speed + '\'' +
                ", downloadPercent=" + downloadPercent +
                '}';
    }
}
