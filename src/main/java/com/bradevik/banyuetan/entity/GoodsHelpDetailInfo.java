/*
 * Help-campaign detail for one goods item: prices, required and current helper counts, countdown,
 * status and the helper records. It implements MultiItemEntity so a multi-type list adapter can
 * pick a layout from getItemType; every field is read-only.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 助力详情
 */
public class GoodsHelpDetailInfo implements MultiItemEntity {

    private int helperId;
    private int peopleHelperId;
    private int goodsId;
    private int goodsType;
    private String goodsName;
    private String subjetName;
    private String imgurl;
    private String explain;
    private double originalPrice;
    private double standardprice;
    /**
     * 需要助力人数
     */
    private int peoplecount;
    /**
     * 已助力人数
     */
    private int currpeoplecount;
    /**
     * 剩余时间（秒）
     */
    private int remainingTime;
    /**
     * 状态：1 进行中，3 已过期，其余为已结束
     */
    private int status;
    /**
     * 助力记录
     */
    private List<UserBean> recList;

    /**
     * 0 进行中，1 已结束
     */
    @Override
    public int getItemType() {
        // Status 1 gives 0; status 3 (expired) and every other value give 1, so expired and
        // finished campaigns share one layout.
        return status == 1 ? 0 : 1;
    }

    public int getHelperId() {
        return helperId;
    }

    public int getPeopleHelperId() {
        return peopleHelperId;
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

    public int getPeoplecount() {
        return peoplecount;
    }

    public int getCurrpeoplecount() {
        // Callers derive progress: needing 5 with 3 done leaves 2. Nothing here subtracts or caps
        // the counts.
        return currpeoplecount;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public int getStatus() {
        return status;
    }

    public List<UserBean> getRecList() {
        return recList;
    }

    /**
     * 助力记录
     */
    public static class UserBean {
        /**
         * One helper record; its status codes are on a separate scale from the outer status.
         */
        private String userName;
        private String userImg;
        /**
         * 状态：1 进行中，2 完成，3 超期失败，4 未下载登录APP，5 助力成功
         */
        private int status;
        /**
         * 助力时间（毫秒）
         */
        private String helpTime;

        public String getUserName() {
            return userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getStatus() {
            return status;
        }

        public String getHelpTime() {
            // A String even though it holds milliseconds, so it must be parsed to a number before
            // it can be formatted as a time.
            return helpTime;
        }
    }
}
