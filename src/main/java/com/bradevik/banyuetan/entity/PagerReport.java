/*
 * Holds one answer-sheet report and can be sent between Android components as a Parcelable. The
 * report holds counts, two rates, several list strings and its QuestionInfo objects. The only
 * declared constructor reads from a Parcel, so no no-argument constructor exists and new
 * PagerReport() does not compile. The parcel constructor and writeToParcel list the fields in the
 * same order and end with the question list, and any change must be made on both sides.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PagerReport  implements Parcelable {

    private String name;
    private int id;
    private int bankId;
    private String paperno;
    private int peopleid;
    private int qcount;
    private int errcount;
    private int rightcount;
    private int nonecount;
    private int source;
    private String sourceid;
    private String createtime;
    private int consumetime;
    private int isfinished;
    /**
     * Both rates are doubles and travel through readDouble and writeDouble, so fractional values
     * survive the parcel unchanged.
     */
    private double rightrate;
    private double avgRate;
    /**
     * The three list fields are plain strings; this class never splits or parses them.
     */
    private String errllist;
    private String rightllist;
    private String nonelist;

    private String detail;
    /**
     * Elements must be QuestionInfo so that the typed-list parcel calls can rebuild them through
     * QuestionInfo.CREATOR.
     */
    private List<QuestionInfo> questions;

    /**
     * Reads fields in the order writeToParcel writes them. Changing one side without the other
     * misaligns every later value.
     */
    protected PagerReport(Parcel in) {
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
        rightrate = in.readDouble();
        avgRate = in.readDouble();
        errllist = in.readString();
        rightllist = in.readString();
        nonelist = in.readString();
        detail = in.readString();
        // questions has no initializer, so it is always null here and a fresh ArrayList is
        // created. readTypedList fills a list in place and needs a non-null target.
        if (null == questions) {
            questions = new ArrayList<>();
        }
        // The list is read last because writeToParcel writes it last. A null list on the sending
        // side comes back here as an empty list.
        in.readTypedList(questions, QuestionInfo.CREATOR);
    }

    /**
     * Android looks up this field by the exact name CREATOR to rebuild reports and arrays of
     * reports.
     */
    public static final Creator<PagerReport> CREATOR = new Creator<PagerReport>() {
        @Override
        public PagerReport createFromParcel(Parcel in) {
            return new PagerReport(in);
        }

        @Override
        public PagerReport[] newArray(int size) {
            return new PagerReport[size];
        }
    };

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

    public double getRightrate() {
        return rightrate;
    }

    public void setRightrate(double rightrate) {
        this.rightrate = rightrate;
    }

    public double getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(double avgRate) {
        this.avgRate = avgRate;
    }

    public String getErrllist() {
        return errllist;
    }

    public void setErrllist(String errllist) {
        this.errllist = errllist;
    }

    public String getRightllist() {
        return rightllist;
    }

    public void setRightllist(String rightllist) {
        this.rightllist = rightllist;
    }

    public String getNonelist() {
        return nonelist;
    }

    public void setNonelist(String nonelist) {
        this.nonelist = nonelist;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Returns the field itself, not a copy, so any change the caller makes to the list alters this
     * report.
     */
    public List<QuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionInfo> questions) {
        this.questions = questions;
    }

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
        dest.writeDouble(rightrate);
        dest.writeDouble(avgRate);
        dest.writeString(errllist);
        dest.writeString(rightllist);
        dest.writeString(nonelist);
        dest.writeString(detail);
        // writeTypedList writes a count and then each element's own fields without class names, so
        // every element is rebuilt as a QuestionInfo.
        dest.writeTypedList(questions);
    }
}
