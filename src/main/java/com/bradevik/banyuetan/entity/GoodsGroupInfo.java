/*
 * Group-buy offer for one goods item: a shared name, subject, image and list prices, plus
 * GroupbuyListBean options that each have their own id, explanation, group size and price. All
 * fields are read-only.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 拼团商品信息
 */
public class GoodsGroupInfo {

    private String goodsName;
    private String subjetName;
    private String imgurl;
    private double originalPrice;
    private double standardprice;
    /**
     * 拼团规格
     */
    private List<GroupbuyListBean> groupbuyList;

    public String getGoodsName() {
        return goodsName;
    }

    public String getSubjetName() {
        return subjetName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getStandardprice() {
        return standardprice;
    }

    public List<GroupbuyListBean> getGroupbuyList() {
        return groupbuyList;
    }

    /**
     * 拼团规格
     */
    public static class GroupbuyListBean {
        private int id;
        private String explain;
        /**
         * 成团人数
         */
        private int groupUserCount;
        /**
         * 拼团价
         */
        private double groupbuyPrice;

        public int getId() {
            return id;
        }

        public String getExplain() {
            return explain;
        }

        public int getGroupUserCount() {
            // Group size for this option; each option can set a different size and price, so both
            // come from the selected entry.
            return groupUserCount;
        }

        public double getGroupbuyPrice() {
            return groupbuyPrice;
        }
    }
}
