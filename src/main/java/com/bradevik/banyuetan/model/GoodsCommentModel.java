/*
 * Loads and posts goods comments through ApiLoader. Two paged queries take a goods id and a page
 * number and return lists of GoodsCommentInfo. goodsAskQuestion posts content with an id, a type
 * and a star value, and gets back a single GoodsCommentInfo. Every method subscribes a
 * DefaultObserver with the flag true, tags successful responses for the ResultCallBackC, and
 * forwards failures with the tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsCommentInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class GoodsCommentModel {
    /**
     * page is forwarded unchanged with no range check, so a caller loading the next page must
     * increment it itself.
     */
    public void findGoodsComment(Context context, String tag, int goodsId, int page, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findGoodsComment(goodsId, page)
                .subscribe(new DefaultObserver<BasicResponseC<List<GoodsCommentInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<GoodsCommentInfo>> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * Has the same arguments and result type as findGoodsComment; only the ApiLoader method
     * differs. A shared callback must therefore rely on the tag to tell the two result lists
     * apart.
     */
    public void findMyGoodsComment(Context context, String tag, int goodsId, int page, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findMyGoodsComment(goodsId, page)
                .subscribe(new DefaultObserver<BasicResponseC<List<GoodsCommentInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<GoodsCommentInfo>> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * The values reach ApiLoader in the order content, id, type, star. id, type and star are all
     * ints, so a call with them swapped compiles without complaint.
     */
    public void goodsAskQuestion(Context context, String tag, String content, int id, int type, int star, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .goodsAskQuestion(content, id, type, star)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsCommentInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsCommentInfo> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
}
