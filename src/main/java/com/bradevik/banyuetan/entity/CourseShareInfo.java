/*
 * Carries a goods id, name, type and share target between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor share one four-slot order (long, string, int,
 * int), and CREATOR connects the two.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseShareInfo implements Parcelable {

    /**
     * Written with writeLong and read with readLong. Changing its type means changing both sides
     * together.
     */
    private long goodsId;// 商品Id

    private String goodsName;// 商品名称

    private int goodsType;// 商品类型

    private int shareTarget;// 分享目标

    /**
     * Leaves goodsId, goodsType and shareTarget at 0 and goodsName at null until the setters run.
     * A null name is parceled and read back as null.
     */
    public CourseShareInfo() {

    }

    /**
     * Private, so only CREATOR builds an instance from a Parcel. It reads the values in
     * writeToParcel's order.
     */
    private CourseShareInfo(Parcel in) {
        goodsId = in.readLong();
        goodsName = in.readString();
        goodsType = in.readInt();
        shareTarget = in.readInt();
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(int shareTarget) {
        this.shareTarget = shareTarget;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(goodsId);
        dest.writeString(goodsName);
        dest.writeInt(goodsType);
        dest.writeInt(shareTarget);
    }

    /**
     * createFromParcel hands off to the private constructor, and newArray returns an array of null
     * slots.
     */
    public static final Creator<CourseShareInfo> CREATOR = new Creator<CourseShareInfo>() {
        @Override
        public CourseShareInfo createFromParcel(Parcel in) {
            return new CourseShareInfo(in);
        }

        @Override
        public CourseShareInfo[] newArray(int size) {
            return new CourseShareInfo[size];
        }
    };

}
