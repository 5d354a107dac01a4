/*
 * A goods comment or question with its poster's id, nickname and avatar, plus AnswersBean replies;
 * all fields are read-only. createtime stays a string, and peopleid is a string while goodsid is
 * an int.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 商品评论/提问
 */
public class GoodsCommentInfo {

    private int id;
    private String comment;
    private String createtime;
    private int goodsid;
    private int goodstype;
    private String peopleid;
    private String peoplenick;
    private String peopleheadimg;
    /**
     * 回复列表
     */
    private List<AnswersBean> answers;

    public int getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public int getGoodstype() {
        return goodstype;
    }

    public String getPeopleid() {
        return peopleid;
    }

    public String getPeoplenick() {
        return peoplenick;
    }

    public String getPeopleheadimg() {
        return peopleheadimg;
    }

    public List<AnswersBean> getAnswers() {
        // The reply list as received, returned without copying.
        return answers;
    }

    /**
     * One reply: text, nickname and an openstatus flag; test openstatus against 1, since only that
     * value is documented as public.
     */
    public static class AnswersBean {
        private String comment;
        private String peoplenick;
        /**
         * 是否公开（1 公开）
         */
        private int openstatus;

        public String getComment() {
            return comment;
        }

        public String getPeoplenick() {
            return peoplenick;
        }

        public int getOpenstatus() {
            return openstatus;
        }
    }
}
