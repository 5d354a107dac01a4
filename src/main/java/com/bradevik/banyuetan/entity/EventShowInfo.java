/*
 * Holds an id, a show type, a list of question ids and a model name, and can be passed as a
 * Parcelable. Only id, showType and modelName go through writeToParcel and the private Parcel
 * constructor. An instance rebuilt through CREATOR therefore has no question ids, and
 * getQuestionIds on it gives an empty list.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EventShowInfo implements Parcelable {
    private int id;
    private int showType;
    private List<Integer> questionIds;
    private String modelName;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getQuestionIds.
     */
    public EventShowInfo(int id, int showType, List<Integer> questionIds, String modelName) {
        this.id = id;
        this.showType = showType;
        this.questionIds = questionIds;
        this.modelName = modelName;
    }

    /**
     * Reads int, int, string, matching writeToParcel; questionIds stays null here.
     */
    private EventShowInfo(Parcel in) {
        this.id = in.readInt();
        this.showType = in.readInt();
        this.modelName = in.readString();
    }

    public static final Creator<EventShowInfo> CREATOR = new Creator<EventShowInfo>() {
        @Override
        public EventShowInfo createFromParcel(Parcel in) {
            return new EventShowInfo(in);
        }

        @Override
        public EventShowInfo[] newArray(int size) {
            return new EventShowInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.showType);
        parcel.writeString(this.modelName);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<Integer> getQuestionIds() {
        // The fresh empty list is not stored. Items added to it are lost, and each call while the
        // field is null returns a new list.
        if (questionIds == null)
            return new ArrayList<>();
        return questionIds;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public String getModelName() {
        // Never returns null, whatever was set.
        if (modelName == null)
            return "";
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
