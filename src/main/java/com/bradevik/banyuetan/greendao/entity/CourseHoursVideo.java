/*
 * greenDAO table of cached course-hour videos per user, laid out like the handout table plus
 * playback columns. courseHoursId, courseId and userId locate the hour, and the title and teacher
 * strings are display data. tcFilePath and localFilePath are the two stored file paths,
 * cacheStatus and cachePercentage track caching, and playPercentage and playProgress keep the
 * playback position. No setter validates its value.
 */
package com.bradevik.banyuetan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的课时视频
 */
@Entity
public class CourseHoursVideo {

    /**
     * Null on a new object so the database assigns the key at insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long courseHoursId;
    private Long courseId;
    private Long userId;
    private String title;
    private String teacherName;
    private String teacherMajor;
    private String teacherRank;
    /**
     * Stored as given and used as is; the class pairs it with localFilePath but attaches no format
     * to either.
     */
    private String tcFilePath;
    private String localFilePath;
    private String localFileSize;
    /**
     * A free-form string; the set of status values comes from the code that writes it.
     */
    private String cacheStatus;
    /**
     * Boxed Integer, unlike the handout's int, so it can be null; auto-unboxing it into an int
     * without a null check throws NullPointerException.
     */
    private Integer cachePercentage;
    /**
     * playPercentage and playProgress are separate ints, and nothing here derives one from the
     * other.
     */
    private int playPercentage;
    private int playProgress;
    /**
     * fileType is a bare int; this class gives its values no meaning.
     */
    private int fileType;

    public CourseHoursVideo() {
    }

    /**
     * Full constructor in column order, the form greenDAO's generated DAO calls when reading rows;
     * cachePercentage may be passed as null.
     */
    public CourseHoursVideo(Long id, Long courseHoursId, Long courseId, Long userId, String title, String teacherName, String teacherMajor, String teacherRank, String tcFilePath, String localFilePath, String localFileSize, String cacheStatus, Integer cachePercentage, int playPercentage, int playProgress, int fileType) {
        this.id = id;
        this.courseHoursId = courseHoursId;
        this.courseId = courseId;
        this.userId = userId;
        this.title = title;
        this.teacherName = teacherName;
        this.teacherMajor = teacherMajor;
        this.teacherRank = teacherRank;
        this.tcFilePath = tcFilePath;
        this.localFilePath = localFilePath;
        this.localFileSize = localFileSize;
        this.cacheStatus = cacheStatus;
        this.cachePercentage = cachePercentage;
        this.playPercentage = playPercentage;
        this.playProgress = playProgress;
        this.fileType = fileType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseHoursId() {
        return courseHoursId;
    }

    public void setCourseHoursId(Long courseHoursId) {
        this.courseHoursId = courseHoursId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherMajor() {
        return teacherMajor;
    }

    public void setTeacherMajor(String teacherMajor) {
        this.teacherMajor = teacherMajor;
    }

    public String getTeacherRank() {
        return teacherRank;
    }

    public void setTeacherRank(String teacherRank) {
        this.teacherRank = teacherRank;
    }

    public String getTcFilePath() {
        return tcFilePath;
    }

    public void setTcFilePath(String tcFilePath) {
        this.tcFilePath = tcFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getLocalFileSize() {
        return localFileSize;
    }

    public void setLocalFileSize(String localFileSize) {
        this.localFileSize = localFileSize;
    }

    public String getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(String cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    /**
     * Returns null when no value was stored, so check before unboxing.
     */
    public Integer getCachePercentage() {
        return cachePercentage;
    }

    public void setCachePercentage(Integer cachePercentage) {
        this.cachePercentage = cachePercentage;
    }

    public int getPlayPercentage() {
        return playPercentage;
    }

    public void setPlayPercentage(int playPercentage) {
        this.playPercentage = playPercentage;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

}
