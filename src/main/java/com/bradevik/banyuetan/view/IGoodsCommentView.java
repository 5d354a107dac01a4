/*
 * Goods comment callbacks: GoodsCommentInfo lists arrive for all comments or the user's own, and
 * posting a review or question returns a message string.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.GoodsCommentInfo;

import java.util.List;

public interface IGoodsCommentView extends IBaseView {
    //获取商品评论
    void findGoodsCommentSuccess(List<GoodsCommentInfo> info);

    //我的再做课程评论查询
    void findMyGoodsCommentSuccess(List<GoodsCommentInfo> info);

    //提交评价或者提问
    void goodsAskQuestionSuccess(String msg);
}
