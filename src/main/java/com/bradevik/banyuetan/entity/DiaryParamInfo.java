/*
 * A plain mutable bean with no Parcelable or Serializable support. It holds diary input values:
 * text, an audio file and time, image strings, two ids and a public-status int. The fields mirror
 * DiaryInfo's content, audioFile, audiotime, imgFiles, planpeopledetailid, subjectid and
 * userpublicstatus under camelCase names, so any copying between the two classes is done by hand.
 */
package com.bradevik.banyuetan.entity;

public class DiaryParamInfo {

    private String content;
    private String audioFile;
    private int audioTime;
    /**
     * Left null until setImgs is called.
     */
    private String[] imgs;
    private int planPeopleDetailId;
    private int subjectId;
    private int userPublicStatus;

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPlanPeopleDetailId() {
        return planPeopleDetailId;
    }

    public void setPlanPeopleDetailId(int planPeopleDetailId) {
        this.planPeopleDetailId = planPeopleDetailId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getUserPublicStatus() {
        return userPublicStatus;
    }

    public void setUserPublicStatus(int userPublicStatus) {
        this.userPublicStatus = userPublicStatus;
    }

    public String[] getImgs() {
        return imgs;
    }

    /**
     * Keeps the caller's array rather than a copy, so later changes to that array show through
     * getImgs.
     */
    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }
}
