/*
 * Callback pair for the praise and comment actions of one list item, identified by its position.
 */
package com.bradevik.banyuetan.listener;

/**
 * 点赞 / 评论 弹窗的点击回调，参数是当前条目的位置。
 */
public interface OnPraiseOrCommentClickListener {

    void onPraiseClick(int position);

    void onCommentClick(int position);
}
