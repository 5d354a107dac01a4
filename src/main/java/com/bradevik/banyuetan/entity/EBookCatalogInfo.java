/*
 * Holds one catalog entry of an e-book as seven plain fields and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed sequence. The protected
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence, so the two
 * lists must always be changed together.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子书籍目录信息对象
 */
public class EBookCatalogInfo implements Parcelable {

    private int id;
    private String name;
    private int free;
    private String audiourl;
    private String contenturl;
    private int sortnum;
    private int isbought;

    /**
     * Reads int, string, int, string, string, int, int, matching writeToParcel one for one.
     * Inserting a field on one side only shifts every later read onto the wrong bytes.
     */
    protected EBookCatalogInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.free = in.readInt();
        this.audiourl = in.readString();
        this.contenturl = in.readString();
        this.sortnum = in.readInt();
        this.isbought = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<EBookCatalogInfo> CREATOR = new Creator<EBookCatalogInfo>() {
        @Override
        public EBookCatalogInfo createFromParcel(Parcel in) {
            return new EBookCatalogInfo(in);
        }

        @Override
        public EBookCatalogInfo[] newArray(int size) {
            return new EBookCatalogInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public int getSortnum() {
        return sortnum;
    }

    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
    }

    public int getIsbought() {
        return isbought;
    }

    public void setIsbought(int isbought) {
        this.isbought = isbought;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.free);
        dest.writeString(this.audiourl);
        dest.writeString(this.contenturl);
        dest.writeInt(this.sortnum);
        dest.writeInt(this.isbought);
    }
}
