/*
 * Holds a question id, the int values collect and right, and a question name, and parcels them in
 * one four-slot order that writeToParcel and the private Parcel constructor share. getQuestionName
 * turns a missing name into an empty string, so callers of the getter never receive null.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomQuestionInfo implements Parcelable {

    private int questionId;
    private int collect;
    private int right;
    private String questionName;

    /**
     * Sets only the id. collect and right start at 0 and questionName at null, which
     * getQuestionName reports as "".
     */
    public CustomQuestionInfo(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Reads int, int, int, string in the order writeToParcel writes them. A null name stays null
     * at this point.
     */
    private CustomQuestionInfo(Parcel in) {
        questionId = in.readInt();
        collect = in.readInt();
        right = in.readInt();
        questionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeInt(collect);
        dest.writeInt(right);
        dest.writeString(questionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomQuestionInfo> CREATOR = new Creator<CustomQuestionInfo>() {
        @Override
        public CustomQuestionInfo createFromParcel(Parcel in) {
            return new CustomQuestionInfo(in);
        }

        @Override
        public CustomQuestionInfo[] newArray(int size) {
            return new CustomQuestionInfo[size];
        }
    };

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    /**
     * Only the getter maps null to "". The field and the parcel still hold null, so
     * setQuestionName(null) followed by a parcel round trip keeps it null internally.
     */
    public String getQuestionName() {
        if (questionName == null) {
            return "";
        } else {
            return questionName;
        }
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }
}
