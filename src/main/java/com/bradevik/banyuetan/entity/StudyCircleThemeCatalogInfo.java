/*
 * Holds one theme record from a study circle: its ids, name, detail text, content URL, audio
 * reference, diary count, status and creation time, plus two per-user flags. The sample block
 * lists the field keys. userIsDiary is a boolean while isjoin is an int, and the class keeps them
 * separate without linking their values.
 */
package com.bradevik.banyuetan.entity;

public class StudyCircleThemeCatalogInfo {

    /**
     * id : 1
     * barid : 1
     * name : 排序
     * detail : 排序detail
     * contenturl : 排序contenturl
     * audio :
     * diarycount : 0
     * status : 1
     * createtime : 2016-05-18
     */

    private int id;
    private int barid;
    private String name;
    private String detail;
    private String contenturl;
    private String audio;
    /**
     * A stored count only; it is not recomputed from any list in this class.
     */
    private int diarycount;
    private int status;
    /**
     * Creation time is kept as text and never parsed here.
     */
    private String createtime;

    /**
     * Per-user flag kept apart from the theme data; both getUserIsDiary and isUserIsDiary return
     * it.
     */
    private boolean userIsDiary;
    private int isjoin;//用户是否参与了该主题的笔记发表

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBarid() {
        return barid;
    }

    public void setBarid(int barid) {
        this.barid = barid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getDiarycount() {
        return diarycount;
    }

    public void setDiarycount(int diarycount) {
        this.diarycount = diarycount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getUserIsDiary() {
        return userIsDiary;
    }

    public void setUserIsDiary(boolean userIsDiary) {
        this.userIsDiary = userIsDiary;
    }

    public int getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(int isjoin) {
        this.isjoin = isjoin;
    }

    /**
     * Returns the same value as getUserIsDiary; the is-prefixed form is the one that bean-style
     * tools look for on a boolean property.
     */
    public boolean isUserIsDiary() {
        return userIsDiary;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
