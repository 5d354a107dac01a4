/*
 * Describes one task card: which kind of task it is (TaskType), where it stands (TaskStatus), up
 * to three lines of title text, an icon resource id, and the ids needed to open the matching
 * course, paper or module. Which id fields are meaningful depends on the task type. The object is
 * Serializable, and Java serializes both enum fields by constant name, so renaming or removing a
 * constant breaks reading back any stored or passed object that used it.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;

public class TaskItem implements Serializable {

    // 任务类型枚举
    public enum TaskType {
        COURSE,      // 学习课程
        EXERCISE_PTB,// 模考-普通班
        EXERCISE_ZX,// 专项-自学班
        EXERCISE_SZ, // 专项-专导班
        DIARY,        // 发笔记
        SHARE         // 立即分享
    }

    /**
     * Covers general progress, note review outcomes and sharing in one enum; a single field holds
     * any of them, so the class itself does not tie a status to a task type.
     */
    public enum TaskStatus {
        NOT_START,   // 未开始
        IN_PROGRESS, // 进行中
        COMPLETED,   // 已完成
        PENDING_AUDIT, //笔记待审核
        QUALIFIED,    //笔记合格
        UNQUALIFIED,  //笔记不合格
        SHARED       // 已分享
    }
    // 任务类型标识
    private TaskType taskType;

    //任务状态:未开始、进行中、已完成
    private TaskStatus taskStatus;

    // 任务标题
    private String title;
    /**
     * Second and third lines of text held alongside title; both stay null until set.
     */
    private String subtitle;

    private String thirdTitle;

    // 任务图标资源ID
    private int iconResId;

    // 任务数量（模考次数/专项模块数）
    private int count;

    // 试卷编号（模考/专项任务使用）专项时此处为模块ID
    private String paperNo;

    // 课程HourId（学习课程任务使用）
    private long courseHourId;
    /**
     * bankId, barId and subjectId are long ids that default to 0 when never set.
     */
    private long bankId;

    private long barId;

    private long subjectId;

    //观看时长
    private long viewTime;

    // 方案类型
    private String planBankType;

    public TaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    /**
     * Null until setTaskStatus is called, since the field has no default status.
     */
    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPaperNo() {
        return paperNo;
    }

    public void setPaperNo(String paperNo) {
        this.paperNo = paperNo;
    }

    public long getCourseHourId() {
        return courseHourId;
    }

    public void setCourseHourId(long courseHourId) {
        this.courseHourId = courseHourId;
    }

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public long getBarId() {
        return barId;
    }

    public void setBarId(long barId) {
        this.barId = barId;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    public String getPlanBankType() {
        return planBankType;
    }

    public void setPlanBankType(String planBankType) {
        this.planBankType = planBankType;
    }
}
