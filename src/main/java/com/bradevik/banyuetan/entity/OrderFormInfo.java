/*
 * Order model used both for placing an order and for showing its details, with GoodsBean lines
 * nested inside. It implements Parcelable so an order can be handed between Android components:
 * writeToParcel writes the fields in one fixed order and the Parcel constructor reads them back in
 * exactly that order, while each GoodsBean does the same for itself through writeTypedList and
 * createTypedArrayList. Adding, removing or moving a field means changing both methods together,
 * or every later value is read from the wrong offset. Boxed Double fields go through writeValue
 * and readValue so null survives.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单（下单请求与订单详情）
 */
public class OrderFormInfo implements Parcelable {

    private int id;
    /**
     * 订单号
     */
    private String ordernum;
    /**
     * 下单时间（yyyy-MM-dd HH:mm:ss）
     */
    private String ordertime;
    /**
     * 状态：1 待支付，2 已支付，3 支付失败，4 超时，5 已退款，6 已取消，7/8 申请退款
     */
    private int status;
    /**
     * 支付方式：1 微信，2 支付宝，4 华为，5 OPPO，6 荣耀
     */
    private int paymode;
    /**
     * 订单来源：0 普通，1 拼团，2 砍价，8 购物车 ...
     */
    private int sourceType;
    /**
     * 实付金额
     */
    private double amount;
    /**
     * 使用优惠券前金额
     */
    private double beforecouponamount;
    /**
     * 优惠券码
     */
    private String couponcode;
    /**
     * 是否需要邮寄（0 否）
     */
    private int deliver;
    /**
     * 运费
     */
    private double deliverfee;
    /**
     * 快递公司
     */
    private String delivername;
    /**
     * 快递单号
     */
    private String delivernum;
    /**
     * An int here, while the comment record's peopleid is a String, so the two can't be compared
     * directly.
     */
    private int peopleid;
    private String peoplename;
    /**
     * 下单平台
     */
    private int platform;
    /**
     * The receiver name, mobile and address each have a getter and setter and are written to the
     * parcel in this order.
     */
    private String receivername;
    private String receivermobile;
    private String receiveraddress;
    /**
     * Order lines; a null list is written as a marker and read back as null, not as an empty list.
     */
    private List<GoodsBean> goods;
    /**
     * 邀请人用户id
     */
    public String userid;
    /**
     * 邀请码
     */
    public String invitecode;
    /**
     * 邀请码返利金额
     */
    public Double invitecoderebate;
    /**
     * 使用邀请码前金额
     */
    public Double beforeinvitecodeamount;
    /**
     * 备注
     */
    public String remark;

    /**
     * Leaves numbers at 0 and references null, so a request object is built up through the
     * setters.
     */
    public OrderFormInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected OrderFormInfo(Parcel in) {
        // Each read must match the write in the same position: readInt for writeInt, readString
        // for writeString, readDouble for writeDouble.
        id = in.readInt();
        ordernum = in.readString();
        ordertime = in.readString();
        status = in.readInt();
        paymode = in.readInt();
        sourceType = in.readInt();
        amount = in.readDouble();
        beforecouponamount = in.readDouble();
        couponcode = in.readString();
        deliver = in.readInt();
        deliverfee = in.readDouble();
        delivername = in.readString();
        delivernum = in.readString();
        peopleid = in.readInt();
        peoplename = in.readString();
        platform = in.readInt();
        receivername = in.readString();
        receivermobile = in.readString();
        receiveraddress = in.readString();
        // Reads the list in the slot between receiveraddress and userid, using GoodsBean.CREATOR
        // to rebuild each line.
        goods = in.createTypedArrayList(GoodsBean.CREATOR);
        userid = in.readString();
        invitecode = in.readString();
        // readValue returns Object; the cast holds because writeValue wrote either a Double or
        // null, and null stays null instead of becoming 0.0.
        invitecoderebate = (Double) in.readValue(Double.class.getClassLoader());
        beforeinvitecodeamount = (Double) in.readValue(Double.class.getClassLoader());
        remark = in.readString();
    }

    /**
     * The Parcelable contract looks up this public static field by name to rebuild objects, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<OrderFormInfo> CREATOR = new Creator<OrderFormInfo>() {
        @Override
        public OrderFormInfo createFromParcel(Parcel in) {
            return new OrderFormInfo(in);
        }

        @Override
        public OrderFormInfo[] newArray(int size) {
            // Returns an array of the requested size that holds only nulls.
            return new OrderFormInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; this write order is the layout that the Parcel constructor reads.
        dest.writeInt(id);
        dest.writeString(ordernum);
        dest.writeString(ordertime);
        dest.writeInt(status);
        dest.writeInt(paymode);
        dest.writeInt(sourceType);
        dest.writeDouble(amount);
        dest.writeDouble(beforecouponamount);
        dest.writeString(couponcode);
        dest.writeInt(deliver);
        dest.writeDouble(deliverfee);
        dest.writeString(delivername);
        dest.writeString(delivernum);
        dest.writeInt(peopleid);
        dest.writeString(peoplename);
        dest.writeInt(platform);
        dest.writeString(receivername);
        dest.writeString(receivermobile);
        dest.writeString(receiveraddress);
        // writeTypedList calls each GoodsBean's writeToParcel in list order.
        dest.writeTypedList(goods);
        dest.writeString(userid);
        dest.writeString(invitecode);
        // writeValue writes a type tag first, which is how a null Double is told apart on reading.
        dest.writeValue(invitecoderebate);
        dest.writeValue(beforeinvitecodeamount);
        dest.writeString(remark);
    }

    public int getId() {
        return id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this object; an order rebuilt from a parcel is a separate object, so changes
     * here don't reach the sender's copy.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaymode() {
        return paymode;
    }

    public void setPaymode(int paymode) {
        this.paymode = paymode;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public double getAmount() {
        // The paid amount is a stored field and is not computed from goods, beforecouponamount or
        // deliverfee.
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBeforecouponamount() {
        return beforecouponamount;
    }

    public void setBeforecouponamount(double beforecouponamount) {
        this.beforecouponamount = beforecouponamount;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public int getDeliver() {
        return deliver;
    }

    public void setDeliver(int deliver) {
        this.deliver = deliver;
    }

    public double getDeliverfee() {
        return deliverfee;
    }

    public void setDeliverfee(double deliverfee) {
        this.deliverfee = deliverfee;
    }

    public String getDelivername() {
        return delivername;
    }

    public String getDelivernum() {
        return delivernum;
    }

    public void setPeopleid(int peopleid) {
        this.peopleid = peopleid;
    }

    public void setPeoplename(String peoplename) {
        this.peoplename = peoplename;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public String getReceivermobile() {
        return receivermobile;
    }

    public void setReceivermobile(String receivermobile) {
        this.receivermobile = receivermobile;
    }

    public String getReceiveraddress() {
        return receiveraddress;
    }

    public void setReceiveraddress(String receiveraddress) {
        this.receiveraddress = receiveraddress;
    }

    public List<GoodsBean> getGoods() {
        // Returns the live list, so changes made through it alter this order.
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        // Stores the given list reference without copying.
        this.goods = goods;
    }

    /**
     * 订单商品
     */
    public static class GoodsBean implements Parcelable {
        /**
         * Order line that is Parcelable on its own; its writeToParcel and Parcel constructor keep
         * one shared field order, the same rule as in the outer class.
         */
        private int id;
        private int goodsid;
        /**
         * 商品类型
         */
        private int goodstype;
        private String name;
        private String title;
        private String imgurl;
        /**
         * 数量
         */
        private int num;
        /**
         * 单价
         */
        private double price;
        /**
         * 实付金额
         */
        private double realprice;
        private int sourceid;
        /**
         * 是否虚拟商品
         */
        private int virtually;
        /**
         * 是否积分兑换
         */
        private int ispointsredemption;
        /**
         * 是否可用邀请码
         */
        private int invitecodeflag;
        /**
         * 邀请码返利金额
         */
        private Double invitecoderebate;
        /**
         * BigDecimal is Serializable but not Parcelable, so it travels through writeSerializable
         * and readSerializable; null comes back as null.
         */
        private BigDecimal invitecoderebateprice;
        /**
         * 参与的活动
         */
        private List<Act> activitys;

        /**
         * Defaults: numbers are 0 and references are null.
         */
        public GoodsBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them.
         */
        protected GoodsBean(Parcel in) {
            // Reads in the same order that writeToParcel writes below; a mismatch shifts every
            // later field.
            id = in.readInt();
            goodsid = in.readInt();
            goodstype = in.readInt();
            name = in.readString();
            title = in.readString();
            imgurl = in.readString();
            num = in.readInt();
            price = in.readDouble();
            realprice = in.readDouble();
            sourceid = in.readInt();
            virtually = in.readInt();
            ispointsredemption = in.readInt();
            invitecodeflag = in.readInt();
            // The boxed Double is read back through readValue, so an unset rebate stays null.
            invitecoderebate = (Double) in.readValue(Double.class.getClassLoader());
            // The cast holds because the matching write stores this same BigDecimal field.
            invitecoderebateprice = (BigDecimal) in.readSerializable();
            // Rebuilds elements with Act's class loader; readArrayList returns an ArrayList, or
            // null if null was written.
            activitys = in.readArrayList(Act.class.getClassLoader());
        }

        /**
         * Used by createTypedArrayList in the outer constructor to rebuild each line.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel in) {
                return new GoodsBean(in);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(goodsid);
            dest.writeInt(goodstype);
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(imgurl);
            dest.writeInt(num);
            dest.writeDouble(price);
            dest.writeDouble(realprice);
            dest.writeInt(sourceid);
            dest.writeInt(virtually);
            dest.writeInt(ispointsredemption);
            dest.writeInt(invitecodeflag);
            dest.writeValue(invitecoderebate);
            dest.writeSerializable(invitecoderebateprice);
            // writeList writes each element with writeValue, so every Act element must be a type
            // that writeValue accepts, such as Parcelable or Serializable, or the write throws.
            dest.writeList(activitys);
        }

        public int getId() {
            return id;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        public int getGoodstype() {
            return goodstype;
        }

        public void setGoodstype(int goodstype) {
            this.goodstype = goodstype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            // num times price gives the line's list total, for example 2 at 30.0 is 60.0, but
            // nothing here computes it; realprice is stored separately.
            this.num = num;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getRealprice() {
            return realprice;
        }

        public void setRealprice(double realprice) {
            this.realprice = realprice;
        }

        public int getSourceid() {
            return sourceid;
        }

        public void setSourceid(int sourceid) {
            this.sourceid = sourceid;
        }

        public void setVirtually(int virtually) {
            this.virtually = virtually;
        }

        public int getIspointsredemption() {
            return ispointsredemption;
        }

        public void setIspointsredemption(int ispointsredemption) {
            this.ispointsredemption = ispointsredemption;
        }

        public int getInvitecodeflag() {
            return invitecodeflag;
        }

        public void setInvitecodeflag(int invitecodeflag) {
            this.invitecodeflag = invitecodeflag;
        }

        public Double getInvitecoderebate() {
            // Returns the Double stored by the BigDecimal setter, or null.
            return invitecoderebate;
        }

        public void setInvitecoderebate(BigDecimal invitecoderebate) {
            // Takes a BigDecimal but stores its nearest double, so 1.10 reads back as 1.1 and any
            // extra precision is dropped; null stays null.
            this.invitecoderebate = invitecoderebate == null ? null : invitecoderebate.doubleValue();
        }

        public void setInvitecoderebateprice(BigDecimal invitecoderebateprice) {
            // Keeps the BigDecimal as given, separate from the Double rebate field.
            this.invitecoderebateprice = invitecoderebateprice;
        }

        public List<Act> getActivitys() {
            return activitys;
        }

        public void setActivitys(List<Act> activitys) {
            this.activitys = activitys;
        }
    }
}
