/*
 * Reads and saves tag information through ApiLoader. findTagInfo yields a list of MyTagInfo.
 * saveTagInfo sends its data as one string and expects a nullInfo payload. Each success has the
 * caller's tag set on it before it reaches the ResultCallBackC, and each failure is forwarded with
 * that tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.nullInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class CustomPlanModel {
    public void findTagInfo(Context context, String tag, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .findTagInfo()
                .subscribe(new DefaultObserver<BasicResponseC<List<MyTagInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<MyTagInfo>> basicResponse) {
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
     * Unlike findTagInfo, the payload string tagInfoArr comes before the routing tag. Both are
     * Strings, so a call with the two swapped still compiles but sends the wrong value to the
     * server.
     */
    public void saveTagInfo(Context context, String tagInfoArr, String tag, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .saveTagInfo(tagInfoArr)
                .subscribe(new DefaultObserver<BasicResponseC<nullInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<nullInfo> basicResponse) {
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
