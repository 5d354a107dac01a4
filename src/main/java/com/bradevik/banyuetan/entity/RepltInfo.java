/*
 * Carries one reply: goods type and id, the reply text, and the id of the question being answered.
 */
package com.bradevik.banyuetan.entity;

/**
 * 回复提问（通过事件传给提交回复的页面）
 */
public class RepltInfo {

    private int goodsType;
    private int goodsId;
    private String comment;
    /**
     * 被回复的提问id
     */
    private int unionCommentId;

    /**
     * Sets every field at once. With no setters, the values cannot change after construction.
     */
    public RepltInfo(int goodsType, int goodsId, String comment, int unionCommentId) {
        this.goodsType = goodsType;
        this.goodsId = goodsId;
        this.comment = comment;
        this.unionCommentId = unionCommentId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getComment() {
        return comment;
    }

    public int getUnionCommentId() {
        return unionCommentId;
    }
}
