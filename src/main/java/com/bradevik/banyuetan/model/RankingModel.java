/*
 * Requests ranking data from ApiLoader and returns it through a ResultCallBackC. Each method
 * creates a new ApiLoader and subscribes a DefaultObserver built with the given Context and true.
 * That observer tags a successful BasicResponseC before calling onSuccess, and passes the error
 * and the tag to onFail.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.RankInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class RankingModel {
    /**
     * rankingTypeId, current and subjectId are forwarded in that order. The reply is a List of
     * RankInfo, one entry per ranked user.
     */
    public void findRanking(Context context, final String tag, int rankingTypeId, int current, int subjectId, final ResultCallBackC resultCallBack) {
        new ApiLoader().findRanking(rankingTypeId,current,subjectId)
                .subscribe(new DefaultObserver<BasicResponseC<List<RankInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<RankInfo>> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    /**
     * Uses the same RankInfo type as findRanking, but as a single object rather than a list.
     */
    public void findUserRanking(Context context, final String tag, int subjectId, final ResultCallBackC resultCallBack) {
        new ApiLoader().findUserRanking(subjectId)
                .subscribe(new DefaultObserver<BasicResponseC<RankInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<RankInfo> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
}
