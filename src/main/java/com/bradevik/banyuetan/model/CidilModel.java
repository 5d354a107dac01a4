/*
 * Fetches broadcast data from the server: one unpaged call and two paged lists. Each method
 * subscribes a DefaultObserver for the expected payload, stamps the caller's tag on a successful
 * response and passes it to onSuccess. Failures go to onFail with the same tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BroadCastOrderInfo;
import com.bradevik.banyuetan.entity.BroadCastPeopleInfo;
import com.bradevik.banyuetan.entity.CidilInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class CidilModel {

    public void findBroadCastList(final Context context, final String tag,
                                  final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // Takes no arguments and parses the payload as a single CidilInfo.
        apiLoader.getBroadCastList().subscribe(new DefaultObserver<BasicResponseC<CidilInfo>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<CidilInfo> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void findBroadCastPeopleList(final Context context, final String tag,int pageNum,
                                        int pageSize, final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // pageNum and pageSize are forwarded unchanged, so any numbering base or size limit is
        // whatever ApiLoader and the server apply.
        apiLoader.findBroadCastPeopleList(pageNum, pageSize)
                .subscribe(new DefaultObserver<BasicResponseC<BaseLayPage<List<BroadCastPeopleInfo>, Object>>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<BaseLayPage<List<BroadCastPeopleInfo>, Object>> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                // A failure produces no response object, so the tag is the only way the callback
                // can tell which request failed.
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void findBroadCastOrderList(final Context context, final String tag,int pageNum,
                                       int pageSize, final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // Same paging scheme as findBroadCastPeopleList; only the item type, BroadCastOrderInfo,
        // differs.
        apiLoader.findBroadCastOrderList(pageNum, pageSize)
                .subscribe(new DefaultObserver<BasicResponseC<BaseLayPage<List<BroadCastOrderInfo>, Object>>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<BaseLayPage<List<BroadCastOrderInfo>, Object>> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }
}
