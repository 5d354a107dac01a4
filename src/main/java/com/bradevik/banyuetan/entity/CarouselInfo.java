/*
 * Describes one carousel slide, which may be an ad carrying an AdInfo, and passes it between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel handle the same
 * seven fields in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarouselInfo implements Parcelable {
    private long id;
    /**
     * 栏目id
     */
    private long channelId;
    /**
     * 轮播图url
     */
    private String carouselUrl;
    /**
     * 标题
     */
    private String title;
    /**
     * 是否广告图
     */
    private boolean isAd;
    private AdInfo adInfo;

    /**
     * 排序
     */
    private int sort;

    /**
     * Leaves ids and sort at 0, the strings and adInfo null, and isAd false.
     */
    public CarouselInfo() {
    }

    /**
     * Builds a slide from an image URL alone; every other field keeps its default.
     */
    public CarouselInfo(String carouselUrl) {
        this.carouselUrl = carouselUrl;
    }

    /**
     * Read order must match writeToParcel exactly. adInfo comes last here even though it is
     * declared before sort.
     */
    protected CarouselInfo(Parcel in) {
        id = in.readLong();
        channelId = in.readLong();
        carouselUrl = in.readString();
        title = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isAd = in.readByte() != 0;
        sort = in.readInt();
        // readParcelable uses AdInfo's class loader to find its CREATOR. A null adInfo written by
        // writeParcelable reads back as null.
        adInfo = in.readParcelable(AdInfo.class.getClassLoader());
    }

    public static final Creator<CarouselInfo> CREATOR = new Creator<CarouselInfo>() {
        @Override
        public CarouselInfo createFromParcel(Parcel in) {
            return new CarouselInfo(in);
        }

        @Override
        public CarouselInfo[] newArray(int size) {
            return new CarouselInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(channelId);
        parcel.writeString(carouselUrl);
        parcel.writeString(title);
        parcel.writeByte((byte) (isAd ? 1 : 0));
        parcel.writeInt(sort);
        parcel.writeParcelable(adInfo, i);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getCarouselUrl() {
        return carouselUrl;
    }

    public void setCarouselUrl(String carouselUrl) {
        this.carouselUrl = carouselUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
