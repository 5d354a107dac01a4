/*
 * Carries one purchasable item's catalogue, pricing, promotion and delivery data, and passes it
 * between Android components as a Parcelable. The private constructor reads a Parcel field by
 * field. writeToParcel writes the same 30 fields in the same order, so CREATOR can rebuild an
 * equal copy on the receiving side. Getters and setters are plain field access. The price-like
 * fields have both int and double setters, and the int ones widen their argument to double.
 * Nothing is validated, so codes such as goodstype or status hold whatever value was set or
 * parcelled.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BookInfo implements Parcelable {

    private int id;//编号
    private String name;//名称
    private String title;//副标题
    private int mold;//栏目
    private String imgurl;//图片地址
    private int sort;//排序
    private int buynum;//当前时间段购买量
    private double price;//商品价格
    private double standardprice;//原价
    /**
     * goodstype and virtually are separate codes, and the class keeps no link between them, so a
     * pair such as goodstype 5 with virtually 1 is stored as given.
     */
    private int goodstype;//商品类型：0、课程；1、真题；2、复习资料；3、套餐；4、课程组合；5、书籍
    private double broadcastgot;//最多可抵扣播币的金额
    private int virtually;//是否是虚拟物品：0、非虚拟；1、虚拟物品（课程、真题、复习资料）；2、套餐；3、课程组合；4、紫微斗数
    /**
     * Like the other is-prefixed fields, this is an int rather than a boolean and is parcelled
     * with writeInt, so any int survives the round trip, not only 0 and 1.
     */
    private int ispromotion;
    private String promotionenddate;// 促销结束日期
    private int isbought;//是否已购买
    private int ispointsredemption;
    private double freight;//运费
    private int status;//状态：0、新增；1、审核通过；2、审核不通过
    private int isdeliver;//是否配送，0、不配送；1、配送
    private int hammerprice;//是否是冲锋价
    /**
     * The class does no splitting, so the comma-joined list is stored and parcelled as one string.
     */
    private String sendsource;//送书，多个用逗号隔开
    private String banner;//banner图
    private String detail;//详情图
    private String htmlurl;
    private String introduce;//商品介绍
    private String goodscode;
    private String speccode;
    private int orderno;
    private int journal;//期刊：0、非期刊；1、期刊
    private int classification;//0、不定级；1、普通

    /**
     * Reads 30 values in exactly the order writeToParcel writes them, mixing readInt, readString
     * and readDouble. Parcel data carries no field names, so adding, moving or removing a field on
     * one side only shifts every later read, for example reading price where title was written.
     * Being private, this constructor is reached only through CREATOR in this class.
     */
    private BookInfo(Parcel in) {
        id = in.readInt();
        // readString returns null where null was written, so any String field may be null after
        // the trip.
        name = in.readString();
        title = in.readString();
        mold = in.readInt();
        imgurl = in.readString();
        sort = in.readInt();
        buynum = in.readInt();
        price = in.readDouble();
        standardprice = in.readDouble();
        goodstype = in.readInt();
        broadcastgot = in.readDouble();
        virtually = in.readInt();
        ispromotion = in.readInt();
        promotionenddate = in.readString();
        isbought=in.readInt();
        ispointsredemption = in.readInt();
        freight = in.readDouble();
        status = in.readInt();
        isdeliver = in.readInt();
        hammerprice = in.readInt();
        sendsource = in.readString();
        banner = in.readString();
        detail = in.readString();
        htmlurl = in.readString();
        introduce = in.readString();
        goodscode = in.readString();
        speccode = in.readString();
        orderno = in.readInt();
        journal = in.readInt();
        classification = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. newArray supplies
     * typed arrays when BookInfo arrays are parcelled.
     */
    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel in) {
            return new BookInfo(in);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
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

    /**
     * An int argument picks this overload over setPrice(double) and is widened, so setPrice(15)
     * stores 15.0. A fractional price such as 9.9 has to go through the double overload further
     * down.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public double getStandardprice() {
        return standardprice;
    }

    /**
     * Same widening as setPrice(int): setStandardprice(20) stores 20.0.
     */
    public void setStandardprice(int standardprice) {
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

    /**
     * Int overload for a double field. Whole numbers only; fractions need setBroadcastgot(double).
     */
    public void setBroadcastgot(int broadcastgot) {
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

    /**
     * Int overload: setFreight(8) stores 8.0, and fractional freight needs the double overload.
     */
    public void setFreight(int freight) {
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

    public int getHammerprice() {
        return hammerprice;
    }

    public void setHammerprice(int hammerprice) {
        this.hammerprice = hammerprice;
    }

    public String getSendsource() {
        return sendsource;
    }

    public void setSendsource(String sendsource) {
        this.sendsource = sendsource;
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

    public String getGoodscode() {
        return goodscode;
    }

    public void setGoodscode(String goodscode) {
        this.goodscode = goodscode;
    }

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public int getJournal() {
        return journal;
    }

    public void setJournal(int journal) {
        this.journal = journal;
    }

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    /**
     * Double overload matching the field's type. It keeps fractions, such as 12.5, that the int
     * overload above cannot express.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setStandardprice(double standardprice) {
        this.standardprice = standardprice;
    }

    public void setBroadcastgot(double broadcastgot) {
        this.broadcastgot = broadcastgot;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only content flag this method
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeInt(mold);
        parcel.writeString(imgurl);
        parcel.writeInt(sort);
        parcel.writeInt(buynum);
        // Doubles go through writeDouble and readDouble, so fractional prices keep their full
        // value across the parcel.
        parcel.writeDouble(price);
        parcel.writeDouble(standardprice);
        parcel.writeInt(goodstype);
        parcel.writeDouble(broadcastgot);
        parcel.writeInt(virtually);
        parcel.writeInt(ispromotion);
        parcel.writeString(promotionenddate);
        parcel.writeInt(isbought);
        parcel.writeInt(ispointsredemption);
        parcel.writeDouble(freight);
        parcel.writeInt(status);
        parcel.writeInt(isdeliver);
        parcel.writeInt(hammerprice);
        parcel.writeString(sendsource);
        parcel.writeString(banner);
        parcel.writeString(detail);
        parcel.writeString(htmlurl);
        parcel.writeString(introduce);
        parcel.writeString(goodscode);
        parcel.writeString(speccode);
        parcel.writeInt(orderno);
        parcel.writeInt(journal);
        parcel.writeInt(classification);
    }
}
