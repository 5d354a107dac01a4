/*
 * Fetches a list of PoliticsTest items and a ClockInfo sign-in result, giving each to a
 * ResultCallBackC by the same path: a fresh ApiLoader per call and a DefaultObserver that sets the
 * caller's tag on success or forwards the Throwable with that tag on failure.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.ClockInfo;
import com.bradevik.banyuetan.entity.PoliticsTest;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

/**
 * 时政模块
 */
public class PoliticsModel {
    /**
     * 获取时政列表
     */
    public void findPolitics(Context context, final String tag, String lastShowDate, int shouldCount,int actualCount, final ResultCallBackC resultCallBack) {
        // lastShowDate, shouldCount and actualCount go to the endpoint unchanged and in that
        // order; none is checked here, so paging depends entirely on what the caller passes.
        new ApiLoader().findPolitics(lastShowDate, shouldCount,actualCount)
                .subscribe(new DefaultObserver<BasicResponseC<List<PoliticsTest>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<PoliticsTest>> response) {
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
     * 点击时政签到
     */
    public void findPoliticsSigned(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Takes no arguments besides the tag; the ClockInfo result is typed, so the callback can
        // read it without a cast.
        new ApiLoader().findPoliticsSigned()
                .subscribe(new DefaultObserver<BasicResponseC<ClockInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<ClockInfo> response) {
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
