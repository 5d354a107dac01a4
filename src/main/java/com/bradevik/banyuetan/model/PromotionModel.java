/*
 * Loads three lists, of GoodsGroupDetailInfo, GoodsBargainDetailInfo and GoodsHelpDetailInfo
 * records, each from its own ApiLoader endpoint with no request arguments. Every method builds a
 * fresh ApiLoader, subscribes a DefaultObserver, sets the caller's tag on the response before
 * onSuccess, and passes the Throwable and tag to onFail. One callback can therefore serve all
 * three and tell the results apart by tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

/**
 * 推广模块
 */
public class PromotionModel {
    /**
     * 获取自己的拼团
     */
    public void findMyGroupList(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // No argument says whose list is fetched, so the endpoint decides that, and an empty list
        // is forwarded as is.
        new ApiLoader().findMyGroupList()
                .subscribe(new DefaultObserver<BasicResponseC<List<GoodsGroupDetailInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<GoodsGroupDetailInfo>> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
    /**
     * 获取自己的砍价
     */
    public void findMyBargainList(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Same flow as findMyGroupList, differing only in the endpoint and the list element type.
        new ApiLoader().findMyBargainList()
                .subscribe(new DefaultObserver<BasicResponseC<List<GoodsBargainDetailInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<GoodsBargainDetailInfo>> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
    /**
     * 获取自己的助力
     */
    public void findMyHelpList(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Same flow again; a failure here reaches onFail with this call's tag, just as in the
        // other two methods.
        new ApiLoader().findMyHelpList()
                .subscribe(new DefaultObserver<BasicResponseC<List<GoodsHelpDetailInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<GoodsHelpDetailInfo>> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

}
