/*
 * Bargain detail for one goods item: prices, countdown, status and the helper records in recBean
 * entries. It implements MultiItemEntity so a multi-type list adapter can choose a layout from
 * getItemType, which reduces status to two view types; every field is read-only.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 砍价详情
 */
public class GoodsBargainDetailInfo implements MultiItemEntity {

    private int discountId;
    private int peopleDiscountId;
    private int goodsId;
    private int goodsType;
    private String goodsName;
    private String subjetName;
    private String imgurl;
    private String explain;
    /**
     * Original price, shown next to standardprice and the current price; none of these is computed
     * here.
     */
    private double originalPrice;
    private double standardprice;
    /**
     * 当前价
     */
    private double currPayPrice;
    /**
     * 已砍金额
     */
    private double discountAmount;
    /**
     * 最低可砍至
     */
    private double totalTop;
    /**
     * 已帮砍人数
     */
    private int finishedHelperCount;
    /**
     * 剩余时间（秒）
     */
    private int remainingTime;
    /**
     * 状态：1 进行中，其余为已结束
     */
    private int status;
    /**
     * 帮砍记录
     */
    private List<recBean> recList;

    /**
     * 0 进行中，1 已结束
     */
    @Override
    public int getItemType() {
        // Only status 1 maps to type 0; status 2, 0 or any other code gives 1, so all ended states
        // share one layout.
        return status == 1 ? 0 : 1;
    }

    public int getDiscountId() {
        return discountId;
    }

    public int getPeopleDiscountId() {
        return peopleDiscountId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSubjetName() {
        return subjetName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getExplain() {
        return explain;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getStandardprice() {
        return standardprice;
    }

    public double getCurrPayPrice() {
        return currPayPrice;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getTotalTop() {
        return totalTop;
    }

    public int getFinishedHelperCount() {
        return finishedHelperCount;
    }

    public int getRemainingTime() {
        // Seconds left as received; the value does not count down by itself, so a timer must track
        // elapsed time separately. For example, 3700 seconds is 1 h 1 min 40 s.
        return remainingTime;
    }

    public int getStatus() {
        return status;
    }

    public List<recBean> getRecList() {
        return recList;
    }

    /**
     * 帮砍记录
     */
    public static class recBean {
        /**
         * One helper's record: name, avatar URL, amount cut and time of help.
         */
        private String userName;
        private String userImg;
        /**
         * 砍掉的金额
         */
        private double discountMoney;
        /**
         * 帮砍时间（毫秒）
         */
        private long helperTime;

        public String getUserName() {
            return userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public double getDiscountMoney() {
            return discountMoney;
        }

        /**
         * A long, so an epoch-millisecond value fits; an int would overflow past about 2.1
         * billion.
         */
        public long getHelperTime() {
            return helperTime;
        }
    }
}
