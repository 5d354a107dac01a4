/*
 * Serializable pairing of one plan question with its list of options, each option carrying a name,
 * a goods id and a question id. The nested classes are Serializable too, which Java serialization
 * needs in order to write the whole object graph.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的标签（定制计划问题及选项）
 */
public class MyTagInfo implements Serializable {

    /**
     * 问题
     */
    private MortalsBytTagQuestionBean mortalsBytTagQuestion;
    /**
     * 选项
     */
    private List<MortalsBytTagItemListBean> mortalsBytTagItemList;

    public MortalsBytTagQuestionBean getMortalsBytTagQuestion() {
        return mortalsBytTagQuestion;
    }

    public List<MortalsBytTagItemListBean> getMortalsBytTagItemList() {
        return mortalsBytTagItemList;
    }

    /**
     * 问题
     */
    public static class MortalsBytTagQuestionBean implements Serializable {
        private String content;
        /**
         * 是否绑定课程
         */
        private int isbindcourse;
        /**
         * Order number of the question; this class defines no ordering of its own.
         */
        private int sort;

        public String getContent() {
            return content;
        }

        /**
         * Raw int flag as received, not a boolean.
         */
        public int getIsbindcourse() {
            return isbindcourse;
        }

        public int getSort() {
            return sort;
        }
    }

    /**
     * 选项
     */
    public static class MortalsBytTagItemListBean implements Serializable {
        private String tagitemname;
        private int goodsid;
        private int tagquestionid;

        public String getTagitemname() {
            return tagitemname;
        }

        public int getGoodsid() {
            // Goods id attached to this option, read-only like every other field here.
            return goodsid;
        }

        public int getTagquestionid() {
            return tagquestionid;
        }
    }
}
