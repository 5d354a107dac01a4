/*
 * Carries one news-feed entry, lets Android pass it between components as a Parcelable, and tells
 * a multi-type list adapter which row layout the entry needs. The parcel constructor and
 * writeToParcel read and write the same fields in the same sequence, so the two must be edited
 * together. getItemType returns channelType when a caller has set it, and otherwise derives the
 * type from isSpecialAndAD and imgTypeForList. Neither isPlay nor channelType is written to the
 * parcel, so a restored copy has isPlay false and channelType -1.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewsInfo implements Parcelable, MultiItemEntity {

    /**
     * The value -1 means no channel override; any other value a caller sets is returned by
     * getItemType unchanged. The parcel never carries this field, so the initializer resets it to
     * -1 in every copy rebuilt from a Parcel.
     */
    public int channelType = -1;

    private long id;
    private long channelId;
    private int imgTypeForList;
    private String imgUrlForList;
    private String newsOrigin;
    private String title;
    private String videoUrl;//视频的地址
    private int visitCount;
    private String info;
    private long startTime;
    private String author;
    private int contentType;
    private String htmlUrl;
    private int couponActivityId;
    private int couponActivityJoinId;
    private String editer;
    private boolean isAd;
    private AdInfo adInfo;
    private int istop;
    /**
     * Held only in memory: writeToParcel skips it, so it reads false after a round trip through a
     * Parcel.
     */
    private boolean isPlay;
    public int isSpecialAndAD;
    public String subTitle;
    public String platform;
    public String imgList;
    public String content;
    public int skipType;
    public int skipUnionId;
    public String skipUnionUrl;
    public String createTime;
    public int showLabel;
    public int sort;

    public NewsInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * a missing, extra or swapped read shifts every value after it.
     */
    protected NewsInfo(Parcel in) {
        id = in.readLong();
        channelId = in.readLong();
        imgTypeForList = in.readInt();
        imgUrlForList = in.readString();
        newsOrigin = in.readString();
        title = in.readString();
        videoUrl = in.readString();
        visitCount = in.readInt();
        info = in.readString();
        startTime = in.readLong();
        author = in.readString();
        contentType = in.readInt();
        htmlUrl = in.readString();
        couponActivityId = in.readInt();
        couponActivityJoinId = in.readInt();
        editer = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        isAd = in.readByte() != 0;
        // Passing AdInfo's class loader lets the nested Parcelable's class be resolved when it is
        // rebuilt.
        adInfo = in.readParcelable(AdInfo.class.getClassLoader());
        istop = in.readInt();

        // The public fields follow istop in the stream; isPlay and channelType do not appear
        // anywhere in it.
        isSpecialAndAD = in.readInt();
        subTitle = in.readString();
        platform = in.readString();
        imgList = in.readString();
        content = in.readString();
        skipType = in.readInt();
        skipUnionId = in.readInt();
        skipUnionUrl = in.readString();
        createTime = in.readString();
        showLabel = in.readInt();
        sort = in.readInt();
    }


    /**
     * The adapter calls this to choose a layout for the entry, so the returned int must match a
     * type the adapter has registered.
     */
    @Override
    public int getItemType() {

        // Without an explicit channel type, derive the item type from the ad flag or the image layout
        if (channelType == -1) {
            // Any nonzero isSpecialAndAD outranks the image type. The value 99 is kept as its own
            // type, and every other nonzero value, for example 5, collapses to 4.
            if (isSpecialAndAD != 0) {
                if (99 == isSpecialAndAD) {
                    return 99;
                }
                return 4;
            }

            // When isSpecialAndAD is 0, the image layout code becomes the item type directly, so
            // imgTypeForList 2 yields type 2.
            return imgTypeForList;
        }
        // Example: channelType 3 returns 3 even when isSpecialAndAD is 99.
        return channelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed on to the nested AdInfo write so that it uses the same write options.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(channelId);
        dest.writeInt(imgTypeForList);
        dest.writeString(imgUrlForList);
        dest.writeString(newsOrigin);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeInt(visitCount);
        dest.writeString(info);
        dest.writeLong(startTime);
        dest.writeString(author);
        dest.writeInt(contentType);
        dest.writeString(htmlUrl);
        dest.writeInt(couponActivityId);
        dest.writeInt(couponActivityJoinId);
        dest.writeString(editer);
        dest.writeByte((byte) (isAd ? 1 : 0));
        // writeParcelable writes the concrete class name before the data and also accepts a null
        // adInfo, which the constructor reads back as null.
        dest.writeParcelable(adInfo, flags);
        dest.writeInt(istop);

        dest.writeInt(isSpecialAndAD);
        dest.writeString(subTitle);
        dest.writeString(platform);
        dest.writeString(imgList);
        dest.writeString(content);
        dest.writeInt(skipType);
        dest.writeInt(skipUnionId);
        dest.writeString(skipUnionUrl);
        dest.writeString(createTime);
        dest.writeInt(showLabel);
        dest.writeInt(sort);
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild NewsInfo objects and
     * arrays from a Parcel.
     */
    public static final Creator<NewsInfo> CREATOR = new Creator<NewsInfo>() {
        @Override
        public NewsInfo createFromParcel(Parcel in) {
            return new NewsInfo(in);
        }

        @Override
        public NewsInfo[] newArray(int size) {
            return new NewsInfo[size];
        }
    };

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

    public int getImgTypeForList() {
        return imgTypeForList;
    }

    public void setImgTypeForList(int imgTypeForList) {
        this.imgTypeForList = imgTypeForList;
    }

    public String getImgUrlForList() {
        return imgUrlForList;
    }

    public void setImgUrlForList(String imgUrlForList) {
        this.imgUrlForList = imgUrlForList;
    }

    public String getNewsOrigin() {
        return newsOrigin;
    }

    public void setNewsOrigin(String newsOrigin) {
        this.newsOrigin = newsOrigin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public int getCouponActivityId() {
        return couponActivityId;
    }

    public void setCouponActivityId(int couponActivityId) {
        this.couponActivityId = couponActivityId;
    }

    public int getCouponActivityJoinId() {
        return couponActivityJoinId;
    }

    public void setCouponActivityJoinId(int couponActivityJoinId) {
        this.couponActivityJoinId = couponActivityJoinId;
    }

    public String getEditer() {
        return editer;
    }

    public void setEditer(String editer) {
        this.editer = editer;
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

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
