/*
 * Describes one selectable payment option and can be passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel both use the order name, imagePath,
 * isCheck, payType. This differs from the field declaration order, and both sides must stay
 * matched.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PayWayInfo  implements Parcelable {

    private int payType;
    private String name;
    /**
     * An int, not a path string; it is read and written through getImagePaht and setImagePaht.
     */
    private int imagePath;
    /**
     * A boxed Boolean that defaults to false. setCheck may store null, and writeValue and
     * readValue carry null through the parcel unchanged.
     */
    private Boolean isCheck = false;

    public PayWayInfo() {
    }

    protected PayWayInfo(Parcel in) {
        name = in.readString();
        imagePath = in.readInt();
        isCheck = (Boolean) in.readValue(Boolean.class.getClassLoader());
        payType = in.readInt();
    }

    public static final Creator<PayWayInfo> CREATOR = new Creator<PayWayInfo>() {
        @Override
        public PayWayInfo createFromParcel(Parcel in) {
            return new PayWayInfo(in);
        }

        @Override
        public PayWayInfo[] newArray(int size) {
            return new PayWayInfo[size];
        }
    };

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImagePaht() {
        return imagePath;
    }

    public void setImagePaht(int imagePaht) {
        this.imagePath = imagePaht;
    }

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(imagePath);
        dest.writeValue(isCheck);
        dest.writeInt(payType);
    }
}
