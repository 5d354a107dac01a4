/*
 * Holds one question with its stem, content, correct answer, the user's answer and outcome,
 * analysis, module ids, favourite flag and note. Being Parcelable, a question can move between
 * Android components: writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds them
 * through the Parcel constructor. The two sides must list the fields in the same order and with
 * the same int or string call, or every later field is read from the wrong slot. Setters exist
 * only for no, sort, answer, right and collect; the other fields keep the values they got at
 * construction or unparceling.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题目
 */
public class QuestionInfo implements Parcelable {

    private int id;
    /**
     * 题号
     */
    private int no;
    /**
     * 序号
     */
    private int sort;
    /**
     * 题型
     */
    private int type;
    /**
     * 题干
     */
    private String question;
    /**
     * 题目内容
     */
    private String content;
    /**
     * 正确答案，如 "A,C"
     */
    private String result;
    /**
     * 用户答案
     */
    private String answer;
    /**
     * 是否答对
     */
    private int right;
    /**
     * 解析
     */
    private String analysis;
    /**
     * 题库名称
     */
    private String bankname;
    private int moduleid;
    private int rootmoduleid;
    /**
     * 是否已收藏（1 是）
     */
    private int collect;
    /**
     * 笔记
     */
    private String note;

    public QuestionInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected QuestionInfo(Parcel in) {
        id = in.readInt();
        no = in.readInt();
        sort = in.readInt();
        type = in.readInt();
        question = in.readString();
        content = in.readString();
        result = in.readString();
        answer = in.readString();
        right = in.readInt();
        analysis = in.readString();
        bankname = in.readString();
        moduleid = in.readInt();
        rootmoduleid = in.readInt();
        collect = in.readInt();
        note = in.readString();
    }

    /**
     * Parcelable requires this field under the name CREATOR. Android uses newArray when it
     * unparcels arrays of questions.
     */
    public static final Creator<QuestionInfo> CREATOR = new Creator<QuestionInfo>() {
        @Override
        public QuestionInfo createFromParcel(Parcel in) {
            return new QuestionInfo(in);
        }

        @Override
        public QuestionInfo[] newArray(int size) {
            return new QuestionInfo[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written as null and come back as null from readString. A new field must go
     * at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(no);
        dest.writeInt(sort);
        dest.writeInt(type);
        dest.writeString(question);
        dest.writeString(content);
        dest.writeString(result);
        dest.writeString(answer);
        dest.writeInt(right);
        dest.writeString(analysis);
        dest.writeString(bankname);
        dest.writeInt(moduleid);
        dest.writeInt(rootmoduleid);
        dest.writeInt(collect);
        dest.writeString(note);
    }

    public int getId() {
        return id;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getContent() {
        return content;
    }

    public String getResult() {
        return result;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Stores the answer as given. Nothing here compares it with result or updates right, so a
     * caller that checks the answer must call setRight itself.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getBankname() {
        return bankname;
    }

    public int getModuleid() {
        return moduleid;
    }

    public int getRootmoduleid() {
        return rootmoduleid;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getNote() {
        return note;
    }
}
