/*
 * A plain holder for one answer-record row: question, wrong, right and unanswered counts, timing,
 * a finish value and an optional QuestionInfo. Its four String getters for name, paperno, sourceid
 * and createtime turn null into an empty string, so callers can use them without null checks. The
 * remaining getters return the stored value as is. rightrateStr is a public field with no
 * accessor, set and read directly.
 */
package com.bradevik.banyuetan.entity;

/**
 * 描述： 答题记录实体类
 */
public class AnswerRecordInfo {


    /**
     * name : 测试做题-无解析
     * id : 4066
     * bankid : 2916
     * paperno : AAF1FF46876071220E0BABF1B25248B9
     * peopleid : 13507
     * qcount : 1
     * errcount : 0
     * rightcount : 0
     * nonecount : 1
     * source : 1
     * sourceid : 0
     * questions : null
     * createtime : 2019-09-15 10:26:16
     * consumetime : 1
     * isfinished : 0
     */

    private String name;
    private int id;
    private int bankId;
    private String paperno;
    private int peopleid;
    /**
     * qcount, errcount, rightcount and nonecount are stored separately, and nothing here checks
     * that the last three add up to qcount. In the sample, 0 wrong, 0 right and 1 unanswered match
     * a qcount of 1.
     */
    private int qcount;
    private int errcount;
    private int rightcount;
    private int nonecount;
    private int source;
    /**
     * sourceid is kept as a String although it reads like an id. Its getter gives an empty string
     * for null, and the sample value is 0.
     */
    private String sourceid;
    private QuestionInfo questions;
    private String createtime;
    private int consumetime;
    private int isfinished;

    public String getName() {
        // The null-to-empty swap happens only on read, and the field itself stays null. After
        // setName(null), getName() returns an empty string. The same holds for paperno, sourceid
        // and createtime.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getPaperno() {
        return paperno == null ? "" : paperno;
    }

    public void setPaperno(String paperno) {
        this.paperno = paperno;
    }

    public int getPeopleid() {
        return peopleid;
    }

    public void setPeopleid(int peopleid) {
        this.peopleid = peopleid;
    }

    public int getQcount() {
        return qcount;
    }

    public void setQcount(int qcount) {
        this.qcount = qcount;
    }

    public int getErrcount() {
        return errcount;
    }

    public void setErrcount(int errcount) {
        this.errcount = errcount;
    }

    public int getRightcount() {
        return rightcount;
    }

    public void setRightcount(int rightcount) {
        this.rightcount = rightcount;
    }

    public int getNonecount() {
        return nonecount;
    }

    public void setNonecount(int nonecount) {
        this.nonecount = nonecount;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceid() {
        return sourceid == null ? "" : sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    /**
     * Returns the stored QuestionInfo as is, so it may be null, as in the sample. Unlike the
     * String getters, it has no default.
     */
    public QuestionInfo getQuestions() {
        return questions;
    }

    public void setQuestions(QuestionInfo questions) {
        this.questions = questions;
    }

    public String getCreatetime() {
        return createtime == null ? "" : createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getConsumetime() {
        return consumetime;
    }

    public void setConsumetime(int consumetime) {
        this.consumetime = consumetime;
    }

    public int getIsfinished() {
        return isfinished;
    }

    public void setIsfinished(int isfinished) {
        this.isfinished = isfinished;
    }

    /**
     * Unlike every other field here, this one is public with no getter or setter, and no code in
     * this class fills it.
     */
    public String rightrateStr;
}
