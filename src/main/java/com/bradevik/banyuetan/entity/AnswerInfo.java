/*
 * Holds one answered question: its ids, the chosen result string, a right value, a type and a
 * collect flag. It is passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor move the nine fields in the same order, with the boolean stored as a byte. The class
 * also implements a raw Comparator over rankId, so an instance can serve as the comparator when
 * sorting a list of answers.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * 描述： 答案实体类
 */
public class   AnswerInfo implements Parcelable, Comparator {


    /**
     * rankid : 68125
     * result : AC
     * bankid : 9774
     * moduleid : 2
     * questionid : 91003
     * right : 1
     * rootmoduleid : 32823
     * type : 1
     * collect : false
     */

    private int rankId;
    /**
     * result is a string such as "AC" in the sample above, while right is a separate int. Nothing
     * in this class derives one from the other.
     */
    private String result;
    private int bankId;
    private int moduleId;
    private int questionId;
    private int right;
    private int rootModuleId;
    private int type;
    private boolean collect;

    public AnswerInfo() {
    }

    /**
     * Reads in writeToParcel's order. Any non-zero byte becomes collect = true.
     */
    public AnswerInfo(Parcel in) {
        rankId = in.readInt();
        result = in.readString();
        bankId = in.readInt();
        moduleId = in.readInt();
        questionId = in.readInt();
        right = in.readInt();
        rootModuleId = in.readInt();
        type = in.readInt();
        collect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(rankId);
        parcel.writeString(result);
        parcel.writeInt(bankId);
        parcel.writeInt(moduleId);
        parcel.writeInt(questionId);
        parcel.writeInt(right);
        parcel.writeInt(rootModuleId);
        parcel.writeInt(type);
        // The boolean goes over as a 1 or 0 byte because the constructor reads it back with
        // readByte.
        parcel.writeByte((byte) (collect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single AnswerInfo objects and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<AnswerInfo> CREATOR = new Creator<AnswerInfo>() {
        @Override
        public AnswerInfo createFromParcel(Parcel in) {
            return new AnswerInfo(in);
        }

        @Override
        public AnswerInfo[] newArray(int size) {
            return new AnswerInfo[size];
        }
    };

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getRootModuleId() {
        return rootModuleId;
    }

    public void setRootModuleId(int rootModuleId) {
        this.rootModuleId = rootModuleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }


    /**
     * Both arguments are cast, so anything other than an AnswerInfo throws ClassCastException and
     * null throws NullPointerException. Integer.compare gives the sign without the overflow a
     * subtraction could hit near the int limits. For example, rankIds 68125 and 9774 return a
     * positive value, so the 9774 answer sorts first.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // 按照 rankId 从小到大排序
        return Integer.compare(((AnswerInfo) o1).getRankId(), ((AnswerInfo) o2).getRankId());
    }
}
