/*
 * Holds one course record and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields into a Parcel in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two methods together
 * define one wire format and must change together. The two BigDecimal amounts travel as nullable
 * strings rather than doubles, so their exact digits and scale survive the trip. The rest of the
 * class is plain getters and setters over the fields.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class CourseInfo implements Parcelable {

    private MortalsBytMyCourse mortalsBytMyCourse;
    private int id;
    private String name;
    private String title;
    private int mold;
    private String imgurl;
    private int sort;
    private int buynum;
    /**
     * price, standardprice, broadcastgot, freight and hammerprice are binary doubles, so a value
     * such as 0.1 is not held exactly. The two BigDecimal fields below keep exact decimal amounts
     * instead.
     */
    private double price;
    private double standardprice;
    private int goodstype;
    private double broadcastgot;
    private int virtually;
    private int ispromotion;
    /**
     * Dates in this class are kept as the strings they arrive as. Nothing here parses or checks
     * them, so any format passes through unchanged.
     */
    private String promotionenddate;
    private int isbought;
    private int ispointsredemption;
    private double freight;
    private int status;
    private int isdeliver;
    private double hammerprice;
    private int coursetype;
    private String banner;
    private String startdate;
    private String enddate;
    private int coursehours;
    private int hashandout;
    private String handoutname;
    private int handoutnum;
    private String handoutremarks;
    private String haltsaledate;
    private String teachers;
    private String htmlurl;
    private String remarks;
    private int helpercount;
    private int displayprice;
    private String videourl;
    private String introduce;
    private int planId;//班本号
    private int invitecodeflag;
    /**
     * Null when no value was set or parceled. writeToParcel sends it as its toString text, and the
     * Parcel constructor rebuilds it with new BigDecimal, which keeps the scale, so 12.50 comes
     * back as 12.50 and not as 12.5.
     */
    private BigDecimal invitecoderebate;
    private int barId;
    private int iscartgoods;
    /**
     * Parceled in the same way as invitecoderebate, in the slot right after it, so the two string
     * reads at the end of the constructor must stay in this order.
     */
    private BigDecimal invitecoderebateprice;// 邀请码抵扣价格
    /**
     * Held by reference. setActivitys stores the caller's list and getActivitys hands back that
     * same list, so a change made through either side shows up in both.
     */
    private List<Act> activitys;

    public List<Act> getActivitys() {
        return activitys;
    }

    public void setActivitys(List<Act> activitys) {
        this.activitys = activitys;
    }

    /**
     * barId sits in the parcel between invitecodeflag and iscartgoods. Moving it in one method
     * without the other shifts every later value.
     */
    public int getBarId() {
        return barId;
    }

    public void setBarId(int barId) {
        this.barId = barId;
    }

    public MortalsBytMyCourse getMortalsBytMyCourse() {
        return mortalsBytMyCourse;
    }

    /**
     * A public mutable field, so callers read and write it directly without an accessor.
     */
    public int categoryHours;

    /**
     * This is the only constructor, so in this class instances come from a Parcel through CREATOR.
     * Values are read in exactly the order writeToParcel writes them: ints with readInt, doubles
     * with readDouble, strings with readString. A mismatch in order or type misreads every later
     * value, so a new field must be added at the same position in both methods.
     */
    protected CourseInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        mold = in.readInt();
        imgurl = in.readString();
        sort = in.readInt();
        buynum = in.readInt();
        // Read with readDouble to match writeDouble. Reading either price as an int would consume
        // the wrong bytes and misalign the rest.
        price = in.readDouble();
        standardprice = in.readDouble();
        goodstype = in.readInt();
        broadcastgot = in.readDouble();
        virtually = in.readInt();
        ispromotion = in.readInt();
        promotionenddate = in.readString();
        isbought = in.readInt();
        ispointsredemption = in.readInt();
        freight = in.readDouble();
        status = in.readInt();
        isdeliver = in.readInt();
        hammerprice = in.readDouble();
        coursetype = in.readInt();
        banner = in.readString();
        startdate = in.readString();
        enddate = in.readString();
        coursehours = in.readInt();
        hashandout = in.readInt();
        handoutname = in.readString();
        handoutnum = in.readInt();
        handoutremarks = in.readString();
        haltsaledate = in.readString();
        teachers = in.readString();
        htmlurl = in.readString();
        remarks = in.readString();
        helpercount = in.readInt();
        displayprice = in.readInt();
        videourl = in.readString();
        introduce = in.readString();
        planId = in.readInt();
        invitecodeflag = in.readInt();
        barId = in.readInt();
        iscartgoods = in.readInt();
        // A null slot leaves invitecoderebate null. A string such as "3.00" becomes a BigDecimal
        // with value 3.00 and scale 2. Text that is not a valid decimal would make the BigDecimal
        // constructor throw NumberFormatException.
        String tmp = in.readString();
        if (tmp != null) {
            invitecoderebate = new BigDecimal(tmp);
        }

        // tmp is reused for the second amount, which is read from the slot right after the first.
        tmp = in.readString();
        if (tmp != null) {
            invitecoderebateprice = new BigDecimal(tmp);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the format the Parcel constructor relies on, one value for one
        // value. The flags argument is not consulted.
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
        dest.writeInt(virtually);
        dest.writeInt(ispromotion);
        dest.writeString(promotionenddate);
        dest.writeInt(isbought);
        dest.writeInt(ispointsredemption);
        dest.writeDouble(freight);
        dest.writeInt(status);
        dest.writeInt(isdeliver);
        dest.writeDouble(hammerprice);
        dest.writeInt(coursetype);
        dest.writeString(banner);
        dest.writeString(startdate);
        dest.writeString(enddate);
        dest.writeInt(coursehours);
        dest.writeInt(hashandout);
        dest.writeString(handoutname);
        dest.writeInt(handoutnum);
        dest.writeString(handoutremarks);
        dest.writeString(haltsaledate);
        dest.writeString(teachers);
        dest.writeString(htmlurl);
        dest.writeString(remarks);
        dest.writeInt(helpercount);
        dest.writeInt(displayprice);
        dest.writeString(videourl);
        dest.writeString(introduce);
        dest.writeInt(planId);
        dest.writeInt(invitecodeflag);
        dest.writeInt(barId);
        dest.writeInt(iscartgoods);
        // always write both slots so the reader stays aligned when a value is null
        dest.writeString(invitecoderebate != null ? invitecoderebate.toString() : null);
        dest.writeString(invitecoderebateprice != null ? invitecoderebateprice.toString() : null);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Android uses this static field to rebuild instances. createFromParcel passes the parcel to
     * the constructor, and newArray returns an array whose slots all start as null.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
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

    /**
     * Returns the raw double as stored. Any rounding for display is left to the caller.
     */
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

    public int getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(int coursetype) {
        this.coursetype = coursetype;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Returns the stored string unchanged, or null if it was parceled as null.
     */
    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getCoursehours() {
        return coursehours;
    }

    public void setCoursehours(int coursehours) {
        this.coursehours = coursehours;
    }

    public int getHashandout() {
        return hashandout;
    }

    public void setHashandout(int hashandout) {
        this.hashandout = hashandout;
    }

    public String getHandoutname() {
        return handoutname;
    }

    public void setHandoutname(String handoutname) {
        this.handoutname = handoutname;
    }

    public int getHandoutnum() {
        return handoutnum;
    }

    public void setHandoutnum(int handoutnum) {
        this.handoutnum = handoutnum;
    }

    public String getHandoutremarks() {
        return handoutremarks;
    }

    public void setHandoutremarks(String handoutremarks) {
        this.handoutremarks = handoutremarks;
    }

    public String getHaltsaledate() {
        return haltsaledate;
    }

    public void setHaltsaledate(String haltsaledate) {
        this.haltsaledate = haltsaledate;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getHelpercount() {
        return helpercount;
    }

    public void setHelpercount(int helpercount) {
        this.helpercount = helpercount;
    }

    /**
     * displayprice is an int, while price and standardprice are doubles.
     */
    public int getDisplayprice() {
        return displayprice;
    }

    public void setDisplayprice(int displayprice) {
        this.displayprice = displayprice;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * planId travels in the parcel directly after introduce.
     */
    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getInvitecodeflag() {
        return invitecodeflag;
    }


    /**
     * May be null, for example after a round trip where the value was never set, so callers must
     * check it before doing arithmetic.
     */
    public BigDecimal getInvitecoderebate() {
        return invitecoderebate;
    }

    public int getIscartgoods() {
        return iscartgoods;
    }

    public void setIscartgoods(int iscartgoods) {
        this.iscartgoods = iscartgoods;
    }

    /**
     * May be null in the same cases as getInvitecoderebate. Callers should treat null as having no
     * amount rather than zero.
     */
    public BigDecimal getInvitecoderebateprice() {
        return invitecoderebateprice;
    }
}
