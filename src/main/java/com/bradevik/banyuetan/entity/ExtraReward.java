/*
 * Plain data holder for an extra reward: five fields with their accessors and no constructor of
 * its own. Until the setters run, the ints are 0, the name is null and both flags are false.
 * Unlike the e-book types, it is not Parcelable.
 */
package com.bradevik.banyuetan.entity;

public class ExtraReward {
    private int extraDays;
    private String extraCourseName;
    private int extraCourseId;
    /**
     * The boolean accessors use the is prefix: isUnlock and isReceivedFlag.
     */
    private boolean unlock;
    private boolean receivedFlag;

    public int getExtraDays() {
        return extraDays;
    }

    public void setExtraDays(int extraDays) {
        this.extraDays = extraDays;
    }

    public String getExtraCourseName() {
        return extraCourseName;
    }

    public void setExtraCourseName(String extraCourseName) {
        this.extraCourseName = extraCourseName;
    }

    public int getExtraCourseId() {
        return extraCourseId;
    }

    public void setExtraCourseId(int extraCourseId) {
        this.extraCourseId = extraCourseId;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public boolean isReceivedFlag() {
        return receivedFlag;
    }

    public void setReceivedFlag(boolean receivedFlag) {
        this.receivedFlag = receivedFlag;
    }
}
