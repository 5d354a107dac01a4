/*
 * Course-ownership record that Android can parcel. writeToParcel and the protected constructor
 * move nine fields in one shared order: id, sourcetype, peopleid, courseid, ordernum, status,
 * delflag, sourceremark, remark. The fields createtime, expiretime and updatetime are not in the
 * parcel, so a copy rebuilt through CREATOR holds null for them.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MortalsBytMyCourse implements Parcelable {

    public String createtime;
    public int delflag;
    public String expiretime;
    public int sourcetype;
    public int courseid;
    public String id;
    public String updatetime;
    public int peopleid;
    public int ordernum;
    public String remark;
    public String sourceremark;
    public int status;

    /**
     * Protected, so a subclass can reuse it, but the read order must still match writeToParcel
     * field for field.
     */
    protected MortalsBytMyCourse(Parcel in) {
        id = in.readString();
        sourcetype = in.readInt();
        peopleid = in.readInt();
        courseid = in.readInt();
        ordernum = in.readInt();
        status = in.readInt();
        delflag = in.readInt();
        sourceremark = in.readString();
        remark = in.readString();
    }

    public static final Creator<MortalsBytMyCourse> CREATOR = new Creator<MortalsBytMyCourse>() {
        @Override
        public MortalsBytMyCourse createFromParcel(Parcel in) {
            return new MortalsBytMyCourse(in);
        }

        @Override
        public MortalsBytMyCourse[] newArray(int size) {
            return new MortalsBytMyCourse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because only ints and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(sourcetype);
        dest.writeInt(peopleid);
        dest.writeInt(courseid);
        dest.writeInt(ordernum);
        dest.writeInt(status);
        dest.writeInt(delflag);
        dest.writeString(sourceremark);
        dest.writeString(remark);
    }
}
