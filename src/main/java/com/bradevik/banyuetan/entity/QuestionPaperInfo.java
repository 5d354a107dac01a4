/*
 * Holds one exam paper record, with its answer tallies and its list of QuestionInfo items, and
 * lets Android carry it between components as a Parcel. The private Parcel constructor, reached
 * through CREATOR, reads fields in exactly the order writeToParcel writes them: name, id, bankId,
 * paperno, peopleid, the four counts, source, sourceid, createtime, consumetime, isfinished, then
 * the typed question list. A field added or moved must change both methods at the same point in
 * that sequence, or every value after it lands in the wrong field. Getters and setters hand out
 * and store the field values directly, the question list included.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷信息
 */
public class QuestionPaperInfo implements Parcelable {

    private String name; // : '商务经理试卷1',
    private int id; // '试卷id',
    private int bankId; // : 1,
    private String paperno; // item.paperno,					试卷编号
    private int peopleid; // : 2,								当前用户id
    /**
     * qcount, errcount, rightcount and nonecount are stored independently, and no method here
     * checks that they add up to each other.
     */
    private int qcount; // : 10,								题目总数
    private int errcount; // : 5,								错题数
    private int rightcount; // : 5,							正确数
    private int nonecount; // : 0,								交分数
    private int source; // : 1,								来源（0:智学模考，1:智学专项，2:实战模考）
    private String sourceid; // : '',							实战模考id(专项模考为模块id)
    private String createtime; // : '2017-09-22 13:22:00',
    /**
     * Held as an int even though the sample shows quoted text, so any value sent must already be
     * numeric when it is set.
     */
    private int consumetime; // : '100',					答题消耗时间
    private int isfinished; // : '1',						是否答完 0没答完 1答完
    private List<QuestionInfo> questions; // : '题目ids'

    public QuestionPaperInfo() {
    }

    private QuestionPaperInfo(Parcel in) {
        name = in.readString();
        id = in.readInt();
        bankId = in.readInt();
        paperno = in.readString();
        peopleid = in.readInt();
        qcount = in.readInt();
        errcount = in.readInt();
        rightcount = in.readInt();
        nonecount = in.readInt();
        source = in.readInt();
        sourceid = in.readString();
        createtime = in.readString();
        consumetime = in.readInt();
        isfinished = in.readInt();
        // readTypedList adds into an existing list rather than creating one, so a fresh ArrayList
        // is made first; questions is always null at this point because the field has no
        // initializer.
        if(questions == null){
            questions = new ArrayList<>();
        }
        // Reads the element count and then each QuestionInfo through its CREATOR; this must stay
        // the last read, to line up with writeTypedList at the end of writeToParcel.
        in.readTypedList(questions,QuestionInfo.CREATOR);
    }

    public String getName() {
        return name;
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
        return paperno;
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
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getCreatetime() {
        return createtime;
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
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * paper.
     */
    public List<QuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionInfo> questions) {
        this.questions = questions;
    }

    /**
     * Returning 0 declares that none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(bankId);
        dest.writeString(paperno);
        dest.writeInt(peopleid);
        dest.writeInt(qcount);
        dest.writeInt(errcount);
        dest.writeInt(rightcount);
        dest.writeInt(nonecount);
        dest.writeInt(source);
        dest.writeString(sourceid);
        dest.writeString(createtime);
        dest.writeInt(consumetime);
        dest.writeInt(isfinished);
        // Writes the list length and then each QuestionInfo's own parcel output, which the
        // constructor reads back with QuestionInfo.CREATOR.
        dest.writeTypedList(questions);
    }

    /**
     * Lets a Parcel or Intent extra rebuild QuestionPaperInfo objects; newArray only allocates an
     * array of the requested size, with every slot null.
     */
    public static final Creator<QuestionPaperInfo> CREATOR = new Creator<QuestionPaperInfo>() {
        @Override
        public QuestionPaperInfo createFromParcel(Parcel in) {
            return new QuestionPaperInfo(in);
        }

        @Override
        public QuestionPaperInfo[] newArray(int size) {
            return new QuestionPaperInfo[size];
        }
    };
}
