/*
 * Holds one record with a people id and name, a start and end time, answer and right-answer
 * counts, a right rate, a money amount and several integer status codes, and lets it travel
 * through an Android Parcel. writeToParcel flattens all eighteen fields in one fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must change together. The getters and setters only store and return values; nothing here
 * checks ranges or keeps the counts, rate and money consistent with each other.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompactsInfo implements Parcelable {

    private int id;
    private int peopleid;
    private String peoplename;
    /**
     * Times are kept as unparsed strings, so their format is whatever the producer supplied and
     * any date comparison is left to callers.
     */
    private String starttime;
    private String endtime;
    private int runingdays;
    private int answercount;
    private int rightcount;
    private String lastanswertime;
    /**
     * Stored as given and never derived here from rightcount and answercount, so 8 right out of 10
     * answered does not by itself make this 0.8.
     */
    private double rightrate;
    private int status;
    private int isprize;
    private double money;
    private int moneystatus;
    private int prizestatus;
    private String remark;
    private String ordernum;
    private String createtime;

    /**
     * Leaves every int and double at 0 and every String null until the setters fill them.
     */
    public CompactsInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, three strings, three ints, a
     * string, a double, two ints, a double, two ints, three strings. A Parcel has no field names,
     * so reading one value out of place shifts every later read; swapping starttime and endtime
     * would silently exchange them, and swapping an int with a string would misread the bytes.
     */
    protected CompactsInfo(Parcel in) {
        id = in.readInt();
        peopleid = in.readInt();
        peoplename = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        runingdays = in.readInt();
        answercount = in.readInt();
        rightcount = in.readInt();
        lastanswertime = in.readString();
        rightrate = in.readDouble();
        status = in.readInt();
        isprize = in.readInt();
        money = in.readDouble();
        moneystatus = in.readInt();
        prizestatus = in.readInt();
        remark = in.readString();
        ordernum = in.readString();
        createtime = in.readString();
    }


    /**
     * flags is not used because every field is a primitive or a String, written the same way
     * regardless of flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(peopleid);
        dest.writeString(peoplename);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeInt(runingdays);
        dest.writeInt(answercount);
        dest.writeInt(rightcount);
        dest.writeString(lastanswertime);
        dest.writeDouble(rightrate);
        dest.writeInt(status);
        dest.writeInt(isprize);
        dest.writeDouble(money);
        dest.writeInt(moneystatus);
        dest.writeInt(prizestatus);
        dest.writeString(remark);
        dest.writeString(ordernum);
        dest.writeString(createtime);
    }

    /**
     * Android looks up the factory by this exact static field name; createFromParcel hands off to
     * the Parcel constructor and newArray returns an array of nulls of the requested length.
     */
    public static final Creator<CompactsInfo> CREATOR = new Creator<CompactsInfo>() {
        @Override
        public CompactsInfo createFromParcel(Parcel source) {
            return new CompactsInfo(source);
        }

        @Override
        public CompactsInfo[] newArray(int size) {
            return new CompactsInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPeopleid() {
        return peopleid;
    }

    public void setPeopleid(int peopleid) {
        this.peopleid = peopleid;
    }

    public String getPeoplename() {
        return peoplename;
    }

    public void setPeoplename(String peoplename) {
        this.peoplename = peoplename;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getRuningdays() {
        return runingdays;
    }

    public void setRuningdays(int runingdays) {
        this.runingdays = runingdays;
    }

    public int getAnswercount() {
        return answercount;
    }

    public void setAnswercount(int answercount) {
        this.answercount = answercount;
    }

    public int getRightcount() {
        return rightcount;
    }

    public void setRightcount(int rightcount) {
        this.rightcount = rightcount;
    }

    public String getLastanswertime() {
        return lastanswertime;
    }

    public void setLastanswertime(String lastanswertime) {
        this.lastanswertime = lastanswertime;
    }

    public double getRightrate() {
        return rightrate;
    }

    public void setRightrate(double rightrate) {
        this.rightrate = rightrate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsprize() {
        return isprize;
    }

    public void setIsprize(int isprize) {
        this.isprize = isprize;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getMoneystatus() {
        return moneystatus;
    }

    public void setMoneystatus(int moneystatus) {
        this.moneystatus = moneystatus;
    }

    public int getPrizestatus() {
        return prizestatus;
    }

    public void setPrizestatus(int prizestatus) {
        this.prizestatus = prizestatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
