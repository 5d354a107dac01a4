/*
 * Group-buy detail for one goods item, with prices, target size, countdown, status and the users
 * who joined. Like the bargain detail, it implements MultiItemEntity and turns status into one of
 * two view types; every field is read-only.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 拼团详情
 */
public class GoodsGroupDetailInfo implements MultiItemEntity {

    private int peopleGroupbuyId;
    private int goodsId;
    private int goodsType;
    private String goodsName;
    private String subjetName;
    private String imgurl;
    private String explain;
    private double groupbuyPrice;
    private double originalPrice;
    private double standardprice;
    /**
     * 成团人数
     */
    private int groupbuyUserCount;
    /**
     * 剩余时间（秒）
     */
    private int remainingTime;
    /**
     * 状态：1 进行中，其余为已结束
     */
    private int status;
    /**
     * 参团用户
     */
    private List<usersBean> users;

    /**
     * 0 进行中，1 已结束
     */
    @Override
    public int getItemType() {
        // Status 1 gives 0; any other value gives 1, so all ended states share one layout.
        return status == 1 ? 0 : 1;
    }

    public int getPeopleGroupbuyId() {
        return peopleGroupbuyId;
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

    public double getGroupbuyPrice() {
        return groupbuyPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getStandardprice() {
        return standardprice;
    }

    public int getGroupbuyUserCount() {
        // Target group size; with 3 needed and 2 entries in users, one place is left, though
        // nothing here computes that.
        return groupbuyUserCount;
    }

    public int getRemainingTime() {
        // Seconds as received; the value does not count down on its own.
        return remainingTime;
    }

    public int getStatus() {
        return status;
    }

    public List<usersBean> getUsers() {
        return users;
    }

    /**
     * 参团用户
     */
    public static class usersBean {
        /**
         * One joined user: avatar URL and whether this user leads the group.
         */
        private String userImg;
        /**
         * 是否团长
         */
        private boolean trunkUser;

        public String getUserImg() {
            return userImg;
        }

        public boolean isTrunkUser() {
            return trunkUser;
        }
    }
}
