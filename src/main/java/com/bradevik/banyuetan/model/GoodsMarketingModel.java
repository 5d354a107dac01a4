/*
 * Wraps three groups of goods requests: group, bargain and help. Each group has a paged list
 * query, a create call and a detail lookup, all delegated to ApiLoader. Every method builds a
 * fresh ApiLoader and subscribes a DefaultObserver created with the flag true. On success it sets
 * the caller's tag on the response and passes it to the ResultCallBackC; on failure it forwards
 * the throwable with the same tag. No state is kept between calls, so a create call and any later
 * detail query are independent and must be ordered by the caller.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsBargainInfo;
import com.bradevik.banyuetan.entity.GoodsGroupCreateInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class GoodsMarketingModel {
    /**
     * This is the only list call here that takes a type as well as paging. The three ints go to
     * ApiLoader in the order type, page, pageSize.
     */
    public void findGoodsGroup(Context context, String tag, int type, int page, int pageSize, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findGoodsGroup(type, page, pageSize)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsGroupInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsGroupInfo> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Nothing is shown or logged here, unlike CommonMode; the throwable and
                        // tag go straight to the callback.
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * Sends only the goods id. It returns a GoodsGroupCreateInfo, which is a different type from
     * the GoodsGroupDetailInfo returned by findGoodsGroupDetail.
     */
    public void newGoodsGroup(Context context, String tag, int goodsId, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .newGoodsGroup(goodsId)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsGroupCreateInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsGroupCreateInfo> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    public void findGoodsGroupDetail(Context context, String tag, int id, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findGoodsGroupDetail(id)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsGroupDetailInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsGroupDetailInfo> basicResponse) {
                        // The tag is written onto the response object itself, so the response then
                        // carries which request produced it. Every success path in this class does
                        // the same before calling the callback.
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
     * The payload is GoodsBargainDetailInfo, the same type findBargainDetail yields. A callback
     * handling both must tell them apart by tag rather than by payload class.
     */
    public void findBargain(Context context, String tag, int page, int pageSize, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findBargain(page, pageSize)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsBargainDetailInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsBargainDetailInfo> basicResponse) {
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
     * Sends a single id and yields GoodsBargainInfo; unlike findBargain, it takes no paging
     * arguments.
     */
    public void newBargain(Context context, String tag, int id, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .newBargain(id)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsBargainInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsBargainInfo> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    public void findBargainDetail(Context context, String tag, int id, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findBargainDetail(id)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsBargainDetailInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsBargainDetailInfo> basicResponse) {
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
     * Mirrors findBargain, taking page and pageSize in that order. Its result is typed as
     * GoodsHelpDetailInfo, the same type findHelpDetail returns.
     */
    public void findHelp(Context context, String tag, int page, int pageSize, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findHelp(page, pageSize)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsHelpDetailInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsHelpDetailInfo> basicResponse) {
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
     * Like newBargain, it sends one id and returns its own creation type, GoodsHelpInfo.
     */
    public void newHelp(Context context, String tag, int id, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .newHelp(id)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsHelpInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsHelpInfo> basicResponse) {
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
     * Its GoodsHelpDetailInfo payload may reach the same callback as a findHelp result, and only
     * the tag distinguishes the two.
     */
    public void findHelpDetail(Context context, String tag, int id, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findHelpDetail(id)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsHelpDetailInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsHelpDetailInfo> basicResponse) {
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
