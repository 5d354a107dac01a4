/*
 * Plain data holder for one points-exchange order. Its fields cover the order number and creation
 * time, the goods and points-goods involved, the points and quantity, delivery details and the
 * receiver's contact data, and every getter and setter stores or returns a field unchanged. No
 * method links the fields, so nothing here checks them against each other, for example isdeliver
 * against delivertime or delivernum.
 */
package com.bradevik.banyuetan.entity;

public class IntegralExchangeInfo {
    /**
     * The times createtime and delivertime are plain strings, kept as received and never parsed
     * here.
     */
    private String createtime;
    private int deliver;
    /**
     * A whole number, unlike the double money fields in GoodsInfo.
     */
    private int deliverfee;
    private String delivername;
    private String delivernum;
    private String delivertime;
    /**
     * goodsid/goodsname and pointsgoodsid/pointsgoodsname are separate fields, and the class never
     * derives one pair from the other; set both when building a record.
     */
    private int goodsid;
    private String goodsname;
    private int goodstype;
    private int id;
    private int isdeliver;//是否已发货
    private int num;
    /**
     * A String here, while MortalsBytMyCourse keeps ordernum as an int, so the two cannot be
     * compared without conversion.
     */
    private String ordernum;
    private int points;
    private int pointsgoodsid;
    private String pointsgoodsname;
    private int pointsgoodstype;
    /**
     * The three receiver fields are free strings with no format check on the mobile number or
     * address.
     */
    private String receiveraddress;
    private String receivermobile;
    private String receivername;

    public String getPointsgoodsname() {
        return pointsgoodsname;
    }

    public void setPointsgoodsname(String pointsgoodsname) {
        this.pointsgoodsname = pointsgoodsname;
    }

    public int getPointsgoodstype() {
        return pointsgoodstype;
    }

    public void setPointsgoodstype(int pointsgoodstype) {
        this.pointsgoodstype = pointsgoodstype;
    }

    public int getIsdeliver() {
        return isdeliver;
    }

    public void setIsdeliver(int isdeliver) {
        this.isdeliver = isdeliver;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getDeliver() {
        return deliver;
    }

    public void setDeliver(int deliver) {
        this.deliver = deliver;
    }

    public int getDeliverfee() {
        return deliverfee;
    }

    public void setDeliverfee(int deliverfee) {
        this.deliverfee = deliverfee;
    }

    public String getDelivername() {
        return delivername;
    }

    public void setDelivername(String delivername) {
        this.delivername = delivername;
    }

    public String getDelivernum() {
        return delivernum;
    }

    public void setDelivernum(String delivernum) {
        this.delivernum = delivernum;
    }

    public String getDelivertime() {
        return delivertime;
    }

    public void setDelivertime(String delivertime) {
        this.delivertime = delivertime;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public int getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(int goodstype) {
        this.goodstype = goodstype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPointsgoodsid() {
        return pointsgoodsid;
    }

    public void setPointsgoodsid(int pointsgoodsid) {
        this.pointsgoodsid = pointsgoodsid;
    }

    public String getReceiveraddress() {
        return receiveraddress;
    }

    public void setReceiveraddress(String receiveraddress) {
        this.receiveraddress = receiveraddress;
    }

    public String getReceivermobile() {
        return receivermobile;
    }

    public void setReceivermobile(String receivermobile) {
        this.receivermobile = receivermobile;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }
}
