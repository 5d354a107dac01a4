/*
 * Holds one points-exchange order record: order number and creation time, receiver name, mobile
 * and address, goods ids, names and types, quantity and points, and delivery fields. It only
 * stores values and is not Parcelable; nothing is computed or validated here.
 */
package com.bradevik.banyuetan.entity;

public class PointsExchangeVoInfo {

    /**
     * Times such as createtime and delivertime are stored as strings, so any date handling happens
     * in the caller.
     */
    private String ordernum;
    private String createtime;
    private String receivername;
    private String receivermobile;
    private String receiveraddress;
    /**
     * pointsgoodsid and goodsid are separate ids, each with its own accessor pair, and this class
     * does not link them.
     */
    private int pointsgoodsid;
    private int goodsid;
    private int num;
    private int points;
    /**
     * isdeliver and deliver are independent ints here, and nothing in this class keeps them
     * consistent.
     */
    private int isdeliver;
    private int id;
    private int goodstype;
    /**
     * The fee is an int, and this class enforces no unit or range on it.
     */
    private int deliverfee;
    private int deliver;
    private String delivertime;
    private String delivername;
    private String delivernum;
    private int pointsgoodstype;
    private String pointsgoodsname;
    private String imgurl;
    private String goodsname;

    /**
     * imgurl is the only field with a getter and no setter, so an instance filled only through
     * setters keeps imgurl null. Only code that writes the field directly can set it.
     */
    public String getImgurl() {
        return imgurl;
    }

    /**
     * The accessors from here on follow the field names in alphabetical order, not the declaration
     * order.
     */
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
