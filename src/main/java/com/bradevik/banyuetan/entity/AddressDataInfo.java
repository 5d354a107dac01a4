/*
 * Shipping address that implements Parcelable so it can be passed between pages through Intents
 * and Bundles. The write order and the read order must match field for field, or the values shift
 * into the wrong fields.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressDataInfo implements Parcelable {

    /**
     * 地址id，0 表示新地址
     */
    private long addressId;
    /**
     * Not described by this class; it is only stored and parcelled.
     */
    private int peopleId;
    /**
     * 收货人
     */
    private String receiverName;
    private String mobile;
    private String province;
    private String city;
    private String county;
    /**
     * 详细地址
     */
    private String address;
    /**
     * 是否默认地址（1 是）
     */
    private int def;

    /**
     * Needed for creating an empty address, for example a new one with addressId 0.
     */
    public AddressDataInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected AddressDataInfo(Parcel in) {
        addressId = in.readLong();
        peopleId = in.readInt();
        receiverName = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        address = in.readString();
        def = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<AddressDataInfo> CREATOR = new Creator<AddressDataInfo>() {
        @Override
        public AddressDataInfo createFromParcel(Parcel in) {
            return new AddressDataInfo(in);
        }

        @Override
        public AddressDataInfo[] newArray(int size) {
            return new AddressDataInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence identical to the Parcel constructor when adding a field.
        dest.writeLong(addressId);
        dest.writeInt(peopleId);
        dest.writeString(receiverName);
        dest.writeString(mobile);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(address);
        dest.writeInt(def);
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public int getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int def) {
        this.def = def;
    }
}
