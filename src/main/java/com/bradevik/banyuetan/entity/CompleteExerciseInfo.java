/*
 * Read-only record of one complete exercise paper; with no setters or constructor, its fields can
 * only be filled from outside the class.
 */
package com.bradevik.banyuetan.entity;

/**
 * 整套练习（试卷）
 */
public class CompleteExerciseInfo {

    private int id;
    private String name;
    private String label;
    /**
     * 试卷编号
     */
    private String paperno;
    private int questioncount;
    private int questionbankclass;
    /**
     * 是否已完成
     */
    private int isFinished;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getPaperno() {
        return paperno;
    }

    public int getQuestioncount() {
        return questioncount;
    }

    public int getQuestionbankclass() {
        return questionbankclass;
    }

    /**
     * Returns the raw int flag, so callers compare its value rather than test a boolean.
     */
    public int getIsFinished() {
        return isFinished;
    }
}
