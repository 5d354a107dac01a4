/*
 * Carries one advertisement entry's display and jump data and can be passed between Android
 * components as a Parcelable. writeToParcel writes the fourteen fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. pickAd builds
 * an instance from a NewsInfo, copying only the title, image, label, content type and jump fields.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AdInfo implements Parcelable {

    private String title;
    private String subTitle;
    private int contentType;
    private String platform;
    private String imgList;
    private String content;
    private int visitCount;
    private int skipType;
    private int skipUnionId;
    private String skipUnionUrl;
    private String createTime;
    private int showLabel;
    private int istop;
    private int sort;

    public AdInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with readString for strings
     * and readInt for ints. Adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later read onto the wrong value.
     */
    protected AdInfo(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        contentType = in.readInt();
        platform = in.readString();
        imgList = in.readString();
        content = in.readString();
        visitCount = in.readInt();
        skipType = in.readInt();
        skipUnionId = in.readInt();
        skipUnionUrl = in.readString();
        createTime = in.readString();
        showLabel = in.readInt();
        istop = in.readInt();
        sort = in.readInt();
    }

    /**
     * Android rebuilds AdInfo objects and arrays from a Parcel through CREATOR: createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public int getSkipUnionId() {
        return skipUnionId;
    }

    public void setSkipUnionId(int skipUnionId) {
        this.skipUnionId = skipUnionId;
    }

    public String getSkipUnionUrl() {
        return skipUnionUrl;
    }

    public void setSkipUnionUrl(String skipUnionUrl) {
        this.skipUnionUrl = skipUnionUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(int showLabel) {
        this.showLabel = showLabel;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: fourteen values that match the Parcel constructor one
     * for one, with null strings carried by writeString and read back as null. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeInt(contentType);
        parcel.writeString(platform);
        parcel.writeString(imgList);
        parcel.writeString(content);
        parcel.writeInt(visitCount);
        parcel.writeInt(skipType);
        parcel.writeInt(skipUnionId);
        parcel.writeString(skipUnionUrl);
        parcel.writeString(createTime);
        parcel.writeInt(showLabel);
        parcel.writeInt(istop);
        parcel.writeInt(sort);
    }

    /**
     * Copies the image, title, showLabel, content type and the three skip fields from the given
     * NewsInfo. subTitle, platform, content and createTime stay null, and visitCount, istop and
     * sort stay 0. The image comes from getImgUrlForList and is stored in imgList. A null newsInfo
     * throws NullPointerException at the first getter.
     */
    public static AdInfo pickAd(NewsInfo newsInfo) {
        AdInfo adInfo = new AdInfo();
        adInfo.setImgList(newsInfo.getImgUrlForList());
        adInfo.setTitle(newsInfo.getTitle());
        adInfo.setShowLabel(newsInfo.showLabel);
        adInfo.setContentType(newsInfo.getContentType());
        adInfo.setSkipUnionId(newsInfo.skipUnionId);
        adInfo.setSkipType(newsInfo.skipType);
        adInfo.setSkipUnionUrl(newsInfo.skipUnionUrl);
        return adInfo;
    }
}
