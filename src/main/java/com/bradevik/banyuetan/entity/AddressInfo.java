/*
 * Models a tree node for a region: a code, a region name and a list of child regions of the same
 * type, passed between components as a Parcelable. The child list is written and read with
 * typed-list calls that recurse into each child, so a whole subtree travels in one Parcel.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @判断 地址实体类
 */
public class AddressInfo implements Parcelable {


    /**
     * code : 0
     * region : 北京市
     * regionEntitys : []
     */


    private String code;
    private String region;

    private ArrayList<AddressInfo> regionEntitys;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public ArrayList<AddressInfo> getRegionEntitys() {
        return regionEntitys;
    }

    public void setRegionEntitys(ArrayList<AddressInfo> regionEntitys) {
        this.regionEntitys = regionEntitys;
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };


    public AddressInfo(Parcel in) {
        code = in.readString();
        region = in.readString();
        // The list must exist before readTypedList runs, because that call fills the given list
        // rather than creating one.
        regionEntitys = new ArrayList<>();
        in.readTypedList(regionEntitys,AddressInfo.CREATOR);
    }

    /**
     * Starts with an empty child list, so a new node reports no children instead of null until
     * setRegionEntitys replaces the list.
     */
    public AddressInfo() {
        regionEntitys = new ArrayList<>();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(region);
        // writeTypedList calls writeToParcel on each child in turn. The depth of the region tree
        // therefore sets how deep this recursion goes.
        parcel.writeTypedList(regionEntitys);
    }
}
