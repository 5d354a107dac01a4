/*
 * Fetches an article's detail, its recommendation list and a list of expounding news. Each goes
 * through a new ApiLoader request observed by a DefaultObserver built with the given context and
 * true. On success the caller's TAG is written onto the response before it goes to the
 * ResultCallBackC; on failure the throwable and TAG are passed to onFail. The class has no fields,
 * so nothing is kept between calls.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.ExpoundingNewsInfo;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.NewsRecommendInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class NewsInfoModel {

    public void findNewsInfo(Context context, String TAG, final long newsId, final ResultCallBackC resultCallBack) {
        // newsId is sent unchanged, and the reply wraps a single NewsInfo.
        new ApiLoader().findNewsInfo(newsId)
                .subscribe(new DefaultObserver<BasicResponseC<NewsInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<NewsInfo> result) {
                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    /**
     * 获取 作者其他文章/更多推荐
     */
    public void findNewsRecommend(Context context, String TAG,int type,String value ,final ResultCallBackC resultCallBack){
        // type and value are forwarded untouched, and the reply is a list of NewsRecommendInfo.
        new ApiLoader().findNewsRecommend(type,value)
                .subscribe(new DefaultObserver<BasicResponseC<List<NewsRecommendInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<NewsRecommendInfo>> result) {
                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    public void findExpoundingNews(Context context, String TAG,final ResultCallBackC resultCallBack){
        // Takes no filter arguments, so every call issues the same request; the result is a list
        // of ExpoundingNewsInfo.
        new ApiLoader().
                findExpoundingNews().subscribe(new DefaultObserver<BasicResponseC<List<ExpoundingNewsInfo>>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<List<ExpoundingNewsInfo>> result) {

                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,TAG);
            }
        });
    }
}
