/*
 * Holds one coupon's display data, validity period strings, use-scope settings, a discount rule
 * given by a way code and two double quotas, a code, a platform and an h5Url, and passes through
 * an Android Parcel as a Parcelable. writeToParcel and the Parcel constructor walk all seventeen
 * fields in the same fixed order, and CREATOR connects that constructor to Android's unparcelling.
 * The accessors only store and return values; no validation, expiry check or discount arithmetic
 * happens in this class.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券
 */
public class CouponInfo implements Parcelable {

    private int type;
    private String name;
    private String image;
    /**
     * Period bounds stay unparsed strings, so deciding whether the coupon is currently valid is
     * left to callers.
     */
    private String periodStart;
    private String periodEnd;
    private int useScope;
    private String useScopeType;
    private int useScopeGoodsId;
    private String useScopeGoodsIdName;
    private int discountWay;
    /**
     * Both quotas are plain doubles; how discountWay combines them into an amount is not decided
     * here, so any price calculation belongs to callers.
     */
    private double useQuota;
    private double discountQuota;
    private int useType;
    private String useTime;
    private String couponCode; //优惠码
    private int platform;//适用平台
    private String h5Url;
    /**
     * Leaves ints and doubles at 0 and strings null until the setters fill them.
     */
    public CouponInfo() {

    }

    /**
     * Must mirror writeToParcel value for value: an int, four strings, an int, a string, an int, a
     * string, an int, two doubles, an int, three strings with an int between the last two. A
     * Parcel carries no field names, so inserting a field in one method and not at the same
     * position in the other shifts every following read.
     */
    protected CouponInfo(Parcel in) {
        type = in.readInt();
        name = in.readString();
        image = in.readString();
        periodStart = in.readString();
        periodEnd = in.readString();
        useScope = in.readInt();
        useScopeType = in.readString();
        useScopeGoodsId = in.readInt();
        useScopeGoodsIdName = in.readString();
        discountWay = in.readInt();
        useQuota = in.readDouble();
        discountQuota = in.readDouble();
        useType = in.readInt();
        useTime = in.readString();
        couponCode = in.readString();
        platform = in.readInt();
        h5Url = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(periodStart);
        dest.writeString(periodEnd);
        dest.writeInt(useScope);
        dest.writeString(useScopeType);
        dest.writeInt(useScopeGoodsId);
        dest.writeString(useScopeGoodsIdName);
        dest.writeInt(discountWay);
        dest.writeDouble(useQuota);
        dest.writeDouble(discountQuota);
        dest.writeInt(useType);
        dest.writeString(useTime);
        dest.writeString(couponCode);
        dest.writeInt(platform);
        dest.writeString(h5Url);
    }

    /**
     * The Parcelable contract requires a static field with exactly this name; createFromParcel
     * delegates to the Parcel constructor and newArray gives a typed array of nulls.
     */
    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPeriodStart() {
        return periodStart;
    }

    public void setPeriodStart(String periodStart) {
        this.periodStart = periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public void setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
    }

    public int getUseScope() {
        return useScope;
    }

    public void setUseScope(int useScope) {
        this.useScope = useScope;
    }

    public String getUseScopeType() {
        return useScopeType;
    }

    public void setUseScopeType(String useScopeType) {
        this.useScopeType = useScopeType;
    }

    public int getUseScopeGoodsId() {
        return useScopeGoodsId;
    }

    public void setUseScopeGoodsId(int useScopeGoodsId) {
        this.useScopeGoodsId = useScopeGoodsId;
    }

    public String getUseScopeGoodsIdName() {
        return useScopeGoodsIdName;
    }

    public void setUseScopeGoodsIdName(String useScopeGoodsIdName) {
        this.useScopeGoodsIdName = useScopeGoodsIdName;
    }

    public int getDiscountWay() {
        return discountWay;
    }

    public void setDiscountWay(int discountWay) {
        this.discountWay = discountWay;
    }

    public double getUseQuota() {
        return useQuota;
    }

    public void setUseQuota(double useQuota) {
        this.useQuota = useQuota;
    }

    public double getDiscountQuota() {
        return discountQuota;
    }

    public void setDiscountQuota(double discountQuota) {
        this.discountQuota = discountQuota;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
