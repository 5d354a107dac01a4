/*
 * greenDAO table of cached courses, one row per course per user. courseId and userId link the row
 * to the course and the account, and name, title, teachers and imgUrl hold display data. Four int
 * counters are named for finished and caching videos and handouts. The accessors are plain field
 * reads and writes with no checks.
 */
package com.bradevik.banyuetan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的课程
 */
@Entity
public class Course {

    /**
     * Nullable so a new Course can be inserted without a key and receive one from the database.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Boxed, so courseId and userId may be null, unlike the int counters, which read 0 when never
     * set.
     */
    private Long courseId;
    private Long userId;
    private String name;
    private String title;
    /**
     * Stored as given; nothing here ties courseHours to the number of hour rows kept for the
     * course.
     */
    private int courseHours;
    private String imgUrl;
    /**
     * Teachers are kept as one string, not as a list.
     */
    private String teachers;
    private int finishedVideo;
    private int finishedHandout;
    private int cachingVideo;
    private int cachingHandout;

    public Course() {
    }

    /**
     * Takes every column in declaration order, the shape greenDAO's generated DAO uses when it
     * reads a row back.
     */
    public Course(Long id, Long courseId, Long userId, String name, String title, int courseHours, String imgUrl, String teachers, int finishedVideo, int finishedHandout, int cachingVideo, int cachingHandout) {
        this.id = id;
        this.courseId = courseId;
        this.userId = userId;
        this.name = name;
        this.title = title;
        this.courseHours = courseHours;
        this.imgUrl = imgUrl;
        this.teachers = teachers;
        this.finishedVideo = finishedVideo;
        this.finishedHandout = finishedHandout;
        this.cachingVideo = cachingVideo;
        this.cachingHandout = cachingHandout;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCourseHours() {
        return courseHours;
    }

    public void setCourseHours(int courseHours) {
        this.courseHours = courseHours;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public int getFinishedVideo() {
        return finishedVideo;
    }

    public void setFinishedVideo(int finishedVideo) {
        this.finishedVideo = finishedVideo;
    }

    public int getFinishedHandout() {
        return finishedHandout;
    }

    public void setFinishedHandout(int finishedHandout) {
        this.finishedHandout = finishedHandout;
    }

    public int getCachingVideo() {
        return cachingVideo;
    }

    public void setCachingVideo(int cachingVideo) {
        this.cachingVideo = cachingVideo;
    }

    public int getCachingHandout() {
        return cachingHandout;
    }

    public void setCachingHandout(int cachingHandout) {
        this.cachingHandout = cachingHandout;
    }

}
