/*
 * Holds one record of money amounts, a rate, a day count, start and end times, integer status
 * codes and two flags, exposed through plain getters and setters. It implements Android's
 * Parcelable so a record can be flattened into a Parcel and rebuilt elsewhere. writeToParcel and
 * the private Parcel constructor form a matched pair that must stay in step field by field.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompactInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild instances; createFromParcel
     * hands the parcel to the private constructor, and newArray returns an array of the requested
     * length with every slot null.
     */
    public static final Creator<CompactInfo> CREATOR = new Creator<CompactInfo>() {
        @Override
        public CompactInfo createFromParcel(Parcel parcel) {
            return new CompactInfo(parcel);
        }

        @Override
        public CompactInfo[] newArray(int i) {
            return new CompactInfo[i];
        }
    };

    /**
     * Setters store values without checks, so status codes, times and amounts keep whatever the
     * caller gives.
     */
    private double prizeMoney;
    private long endTime;
    private long id;
    private boolean isPrize;
    private double money;
    private int moneyStatus;
    private int prizeStatus;
    private double rightRate;
    private int runingDays;
    private long startTime;
    private int status;
    private boolean todayIsAnswer;

    /**
     * Leaves every field at its Java default: 0 for numbers and false for both flags.
     */
    public CompactInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one method but not the other shifts every later read and yields wrong values.
     */
    private CompactInfo(Parcel parcel) {
        this.prizeMoney = parcel.readDouble();
        this.endTime = parcel.readLong();
        this.id = parcel.readLong();
        // A boolean travels as one byte, and any nonzero byte reads back as true.
        this.isPrize = parcel.readByte() != 0;
        this.money = parcel.readDouble();
        this.moneyStatus = parcel.readInt();
        this.prizeStatus = parcel.readInt();
        this.rightRate = parcel.readDouble();
        this.runingDays = parcel.readInt();
        this.startTime = parcel.readLong();
        this.status = parcel.readInt();
        this.todayIsAnswer = parcel.readByte() != 0;
    }

    public double getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(double prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isPrize() {
        return isPrize;
    }

    public void setPrize(boolean prize) {
        isPrize = prize;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getMoneyStatus() {
        return moneyStatus;
    }

    public void setMoneyStatus(int moneyStatus) {
        this.moneyStatus = moneyStatus;
    }

    public int getPrizeStatus() {
        return prizeStatus;
    }

    public void setPrizeStatus(int prizeStatus) {
        this.prizeStatus = prizeStatus;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getRuningDays() {
        return runingDays;
    }

    public void setRuningDays(int runingDays) {
        this.runingDays = runingDays;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTodayIsAnswer() {
        return todayIsAnswer;
    }

    public void setTodayIsAnswer(boolean todayIsAnswer) {
        this.todayIsAnswer = todayIsAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeDouble(this.prizeMoney);
        parcel.writeLong(this.endTime);
        parcel.writeLong(this.id);
        // Writes 1 for true and 0 for false, the byte form the constructor turns back into a
        // boolean.
        parcel.writeByte((byte) (this.isPrize ? 1 : 0));
        parcel.writeDouble(this.money);
        parcel.writeInt(this.moneyStatus);
        parcel.writeInt(this.prizeStatus);
        parcel.writeDouble(this.rightRate);
        parcel.writeInt(this.runingDays);
        parcel.writeLong(this.startTime);
        parcel.writeInt(this.status);
        parcel.writeByte((byte) (this.todayIsAnswer ? 1 : 0));
    }
}
