/*
 * Carries one goods item between screens and list adapters. As a Parcelable the record can go into
 * an Intent or Bundle, and as a MultiItemEntity a multi-type list picks its row layout from the
 * purchase flag. writeToParcel and the private Parcel constructor must handle the same fields in
 * the same order, because a field added to only one of them shifts every later read. The rest are
 * plain accessors, plus two helpers that return the first entry of the activity list.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GoodsInfo  implements MultiItemEntity, Parcelable {
    private int id;
    private String name;
    private String title;
    private int mold;
    private String imgurl;//轮播图片
    private int sort;
    private int buynum;//已购人数
    /**
     * Money values here are double, while the two invite-code rebate fields below are BigDecimal,
     * so combining them needs an explicit conversion.
     */
    private double price;//售价
    private double standardprice;//vip售价
    private int goodstype;//商品类型：1-传统商品 2-虚拟商品 3-视频课
    private double broadcastgot;//广播值
    private double broadcastrate;//抵扣率
    private int virtually;//上下架 1上架 不传或者0都是下架
    private int ispromotion;//是否推广商品 0-否 1-是
    /**
     * Kept as the raw string it arrived as; nothing in this class parses it into a time.
     */
    private String promotionenddate;//推广结束倒计时的日期时间戳
    private int isbought;//是否已购0-否 1-是
    private int ispointsredemption; //是否有积分抵扣 0-否 1-是
    private int isPurchasePointsGoods;//是否积分商品 0-否 1-是
    private double freight;//运费
    private int status;
    private int isdeliver;//是否首次下单已开启购买 1 -已开启购买
    private double hammerprice;//拍卖价格
    private int coursehours;//课时
    private int planId;//播单
    private int classification;//分类 1-传统商品
    private int cartid;//购物车id
    private int invitecodeflag;
    /**
     * Both BigDecimal rebate fields may be null. The parcel code writes null for them and reads
     * null back, so absence survives a round trip.
     */
    private BigDecimal invitecoderebate;
    private BigDecimal invitecoderebateprice;
    /**
     * firstCountDesc and isFirst are public and are not written to the parcel, so a copy rebuilt
     * through CREATOR holds null and false for them.
     */
    public String firstCountDesc;
    public boolean isFirst;//是否首次商品

    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR has a null list, and pickAct
     * and pickActivitydesc then return null.
     */
    private ArrayList<Act> activitys;
    private int iscartgoods;

    public int getIscartgoods() {
        return iscartgoods;
    }

    public void setIscartgoods(int iscartgoods) {
        this.iscartgoods = iscartgoods;
    }

    /**
     * Private, so only CREATOR builds an instance from a Parcel. Reads must mirror writeToParcel
     * exactly: 28 primitive or string slots, then the two rebate strings.
     */
    private GoodsInfo(Parcel in) {
        id = in.readInt();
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
        broadcastrate = in.readDouble();
        virtually = in.readInt();
        ispromotion = in.readInt();
        promotionenddate = in.readString();
        isbought = in.readInt();
        ispointsredemption = in.readInt();
        isPurchasePointsGoods = in.readInt();
        freight = in.readDouble();
        status = in.readInt();
        isdeliver = in.readInt();
        hammerprice = in.readDouble();
        coursehours = in.readInt();
        planId = in.readInt();
        classification = in.readInt();
        cartid = in.readInt();
        invitecodeflag = in.readInt();
        // Read before the rebate strings because writeToParcel writes iscartgoods before them.
        iscartgoods = in.readInt();
        // The null check matters because new BigDecimal(null) would throw. A written value such as
        // "12.50" comes back as a BigDecimal with the same digits and scale 2.
        String invitecoderebateStr = in.readString();
        if (invitecoderebateStr != null) {
            invitecoderebate= new BigDecimal(invitecoderebateStr);
        }
        String invitecoderebatepriceStr = in.readString();
        if (invitecoderebatepriceStr != null) {
            invitecoderebateprice = new BigDecimal(invitecoderebatepriceStr);
        }
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels the class, so it
     * must keep that name and stay public static final.
     */
    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    /**
     * The adapter's view type is the purchase flag itself. With the documented values, unbought
     * rows get type 0 and bought rows get type 1, so changing isbought changes which layout the
     * row uses.
     */
    @Override
    public int getItemType() {
        return isbought;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(mold);
        dest.writeString(imgurl);
        dest.writeInt(sort);
        dest.writeInt(buynum);
        dest.writeDouble(price);
        dest.writeDouble(standardprice);
        dest.writeInt(goodstype);
        dest.writeDouble(broadcastgot);
        dest.writeDouble(broadcastrate);
        dest.writeInt(virtually);
        dest.writeInt(ispromotion);
        dest.writeString(promotionenddate);
        dest.writeInt(isbought);
        dest.writeInt(ispointsredemption);
        dest.writeInt(isPurchasePointsGoods);
        dest.writeDouble(freight);
        dest.writeInt(status);
        dest.writeInt(isdeliver);
        dest.writeDouble(hammerprice);
        dest.writeInt(coursehours);
        dest.writeInt(planId);
        dest.writeInt(classification);
        dest.writeInt(cartid);
        dest.writeInt(invitecodeflag);
        dest.writeInt(iscartgoods);
        // always write both slots (null when absent) so the reader stays aligned
        dest.writeString(invitecoderebate != null ? invitecoderebate.toString() : null);
        dest.writeString(invitecoderebateprice != null ? invitecoderebateprice.toString() : null);
    }


    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object; it may be
     * null.
     */
    public ArrayList<Act> getActivitys() {
        return activitys;
    }

    public void setActivitys(ArrayList<Act> activitys) {
        this.activitys = activitys;
    }

    public int getCartid() {
        return cartid;
    }

    public void setCartid(int cartid) {
        this.cartid = cartid;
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

    public double getBroadcastrate() {
        return broadcastrate;
    }

    public void setBroadcastrate(double broadcastrate) {
        this.broadcastrate = broadcastrate;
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

    public int getIsPurchasePointsGoods() {
        return isPurchasePointsGoods;
    }

    public void setIsPurchasePointsGoods(int isPurchasePointsGoods) {
        this.isPurchasePointsGoods = isPurchasePointsGoods;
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

    public int getCoursehours() {
        return coursehours;
    }

    public void setCoursehours(int coursehours) {
        this.coursehours = coursehours;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getClassification() {
        return classification;
    }

    public int getInvitecodeflag() {
        return invitecodeflag;
    }

    public void setInvitecodeflag(int invitecodeflag) {
        this.invitecodeflag = invitecodeflag;
    }

    public BigDecimal getInvitecoderebate() {
        return invitecoderebate;
    }

    public void setInvitecoderebate(BigDecimal invitecoderebate) {
        this.invitecoderebate = invitecoderebate;
    }

    public BigDecimal getInvitecoderebateprice() {
        return invitecoderebateprice;
    }

    public void setInvitecoderebateprice(BigDecimal invitecoderebateprice) {
        this.invitecoderebateprice = invitecoderebateprice;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    /**
     * Returns the activitydesc of the first Act, or null when the list is null or empty; later
     * entries are ignored.
     */
    public String pickActivitydesc() {
        if (activitys!= null && activitys.size() > 0) {
            return activitys.get(0).activitydesc;
        }

        return null;
    }

    /**
     * Same first-entry rule as pickActivitydesc, but returns the whole Act, or null for a null or
     * empty list.
     */
    public Act pickAct() {
        if (activitys!= null && activitys.size() > 0) {
            return activitys.get(0);
        }

        return null;
    }
}
