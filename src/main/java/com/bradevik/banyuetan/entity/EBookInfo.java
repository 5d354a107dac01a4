/*
 * Carries the full details of one e-book in thirty fields: names, image and page URLs, prices,
 * purchase and promotion flags, and journal links. It moves them between Android components as a
 * Parcelable. The protected Parcel constructor, called through CREATOR, must read the fields in
 * exactly the order writeToParcel writes them. That order is not the declaration order: htmlurl is
 * declared last but travels right after detail. toString gives a one-line text dump.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子书详细信息对象
 */
public class EBookInfo implements Parcelable {

    /**
     * Sixteen of the fields are int, six are double and eight are String. Each kind is parcelled
     * with the matching writeInt, writeDouble or writeString call.
     */
    private int id;
    private String name;
    private String title;
    private int mold;
    private String imgurl;
    private int sort;
    private int buynum;
    /**
     * Each double field takes eight bytes in a Parcel against four for an int, so reading one with
     * the wrong method misaligns every field after it.
     */
    private double price;
    private double standardprice;
    private int goodstype;
    private double broadcastgot;
    private int virtually;
    private int ispromotion;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String promotionenddate;
    private int isbought;
    private int ispointsredemption;
    private double freight;
    private int status;
    private int isdeliver;
    private double hammerprice;
    private String banner;
    private String detail;
    /**
     * Unlike price and standardprice, this is an int and goes through writeInt and readInt.
     */
    private int displayPrice;
    private int journal;
    private int journalbookid;
    private int orderno;
    private double broadcastrate;
    private String introduce;
    private int classification;
    /**
     * Declared last, yet written and read between detail and displayPrice. Moving it in only one
     * of the two methods breaks the pairing.
     */
    private String htmlurl;

    /**
     * Thirty reads in the same order as the thirty writes in writeToParcel. A Parcel carries no
     * field names, only position.
     */
    protected EBookInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.title = in.readString();
        this.mold = in.readInt();
        this.imgurl = in.readString();
        this.sort = in.readInt();
        this.buynum = in.readInt();
        this.price = in.readDouble();
        this.standardprice = in.readDouble();
        this.goodstype = in.readInt();
        this.broadcastgot = in.readDouble();
        this.virtually = in.readInt();
        this.ispromotion = in.readInt();
        // String fields may be null: readString returns null for a value written with
        // writeString(null), so nothing here forces a non-null value.
        this.promotionenddate = in.readString();
        this.isbought = in.readInt();
        this.ispointsredemption = in.readInt();
        this.freight = in.readDouble();
        this.status = in.readInt();
        this.isdeliver = in.readInt();
        this.hammerprice = in.readDouble();
        this.banner = in.readString();
        this.detail = in.readString();
        // Read here, after detail, to match the write of htmlurl at the same position in
        // writeToParcel.
        this.htmlurl = in.readString();
        this.displayPrice = in.readInt();
        this.journal = in.readInt();
        this.journalbookid = in.readInt();
        this.orderno = in.readInt();
        this.broadcastrate = in.readDouble();
        this.introduce = in.readString();
        this.classification = in.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling; newArray returns an array of
     * nulls.
     */
    public static final Creator<EBookInfo> CREATOR = new Creator<EBookInfo>() {
        @Override
        public EBookInfo createFromParcel(Parcel in) {
            return new EBookInfo(in);
        }

        @Override
        public EBookInfo[] newArray(int size) {
            return new EBookInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMold() {
        return mold;
    }

    public void setMold(int mold) {
        this.mold = mold;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getBuynum() {
        return buynum;
    }

    public void setBuynum(int buynum) {
        this.buynum = buynum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getStandardprice() {
        return standardprice;
    }

    public void setStandardprice(double standardprice) {
        this.standardprice = standardprice;
    }

    public int getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(int goodstype) {
        this.goodstype = goodstype;
    }

    public double getBroadcastgot() {
        return broadcastgot;
    }

    public void setBroadcastgot(double broadcastgot) {
        this.broadcastgot = broadcastgot;
    }

    public int getVirtually() {
        return virtually;
    }

    public void setVirtually(int virtually) {
        this.virtually = virtually;
    }

    public int getIspromotion() {
        return ispromotion;
    }

    public void setIspromotion(int ispromotion) {
        this.ispromotion = ispromotion;
    }

    public String getPromotionenddate() {
        return promotionenddate;
    }

    public void setPromotionenddate(String promotionenddate) {
        this.promotionenddate = promotionenddate;
    }

    public int getIsbought() {
        return isbought;
    }

    public void setIsbought(int isbought) {
        this.isbought = isbought;
    }

    public int getIspointsredemption() {
        return ispointsredemption;
    }

    public void setIspointsredemption(int ispointsredemption) {
        this.ispointsredemption = ispointsredemption;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsdeliver() {
        return isdeliver;
    }

    public void setIsdeliver(int isdeliver) {
        this.isdeliver = isdeliver;
    }

    public double getHammerprice() {
        return hammerprice;
    }

    public void setHammerprice(double hammerprice) {
        this.hammerprice = hammerprice;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(int displayPrice) {
        this.displayPrice = displayPrice;
    }

    public int getJournal() {
        return journal;
    }

    public void setJournal(int journal) {
        this.journal = journal;
    }

    public int getJournalbookid() {
        return journalbookid;
    }

    public void setJournalbookid(int journalbookid) {
        this.journalbookid = journalbookid;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public double getBroadcastrate() {
        return broadcastrate;
    }

    public void setBroadcastrate(double broadcastrate) {
        this.broadcastrate = broadcastrate;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null String field shows as 'null' inside its quotes.
        // Doubles print in Java's default form; for example, a price of 10 prints as 10.0.
        return "EBookInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", mold=" + mold +
                ", imgurl='" + imgurl + '\'' +
                ", sort=" + sort +
                ", buynum=" + buynum +
                ", price=" + price +
                ", standardprice=" + standardprice +
                ", goodstype=" + goodstype +
                ", broadcastgot=" + broadcastgot +
                ", virtually=" + virtually +
                ", ispromotion=" + ispromotion +
                ", promotionenddate='" + promotionenddate + '\'' +
                ", isbought=" + isbought +
                ", ispointsredemption=" + ispointsredemption +
                ", freight=" + freight +
                ", status=" + status +
                ", isdeliver=" + isdeliver +
                ", hammerprice=" + hammerprice +
                ", banner='" + banner + '\'' +
                ", detail='" + detail + '\'' +
                ", displayPrice=" + displayPrice +
                ", journal=" + journal +
                ", journalbookid=" + journalbookid +
                ", orderno=" + orderno +
                ", broadcastrate=" + broadcastrate +
                ", introduce='" + introduce + '\'' +
                ", classification=" + classification +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, since no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the protected constructor follows. Any new field
        // must be added to both methods at the same position.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeInt(this.mold);
        dest.writeString(this.imgurl);
        dest.writeInt(this.sort);
        dest.writeInt(this.buynum);
        dest.writeDouble(this.price);
        dest.writeDouble(this.standardprice);
        dest.writeInt(this.goodstype);
        dest.writeDouble(this.broadcastgot);
        dest.writeInt(this.virtually);
        dest.writeInt(this.ispromotion);
        dest.writeString(this.promotionenddate);
        dest.writeInt(this.isbought);
        dest.writeInt(this.ispointsredemption);
        dest.writeDouble(this.freight);
        dest.writeInt(this.status);
        dest.writeInt(this.isdeliver);
        dest.writeDouble(this.hammerprice);
        dest.writeString(this.banner);
        dest.writeString(this.detail);
        // Written here, after detail, which is why the constructor reads htmlurl at this point
        // rather than last.
        dest.writeString(htmlurl);
        dest.writeInt(this.displayPrice);
        dest.writeInt(this.journal);
        dest.writeInt(this.journalbookid);
        dest.writeInt(this.orderno);
        dest.writeDouble(this.broadcastrate);
        dest.writeString(this.introduce);
        dest.writeInt(this.classification);
    }
}
