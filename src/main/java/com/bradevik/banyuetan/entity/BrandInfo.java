/*
 * Brand project header: background image, logo and a list of external links, each with banner,
 * link, title and sort value.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 品牌工程标题信息
 */
public class BrandInfo {

    /**
     * 背景图
     */
    private String backGroundImg;
    /**
     * logo图
     */
    private String logImg;
    /**
     * 外链列表
     */
    private List<ExternalLinkListBean> externalLinkList;

    public String getBackGroundImg() {
        return backGroundImg;
    }

    public String getLogImg() {
        return logImg;
    }

    public List<ExternalLinkListBean> getExternalLinkList() {
        return externalLinkList;
    }

    /**
     * Holds one external link entry.
     */
    public static class ExternalLinkListBean {
        private String bannerUrl;
        private String link;
        private String title;
        /**
         * Kept as received from the server; nothing here sorts the list by it.
         */
        private int sort;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public int getSort() {
            return sort;
        }
    }
}
