/*
 * Wraps two ApiLoader requests, the news home and the AI usage figures, for callers that supply
 * their own context, tag and callback. Each method subscribes a DefaultObserver. On success it
 * stamps the tag onto the response before passing it on, and on failure it passes the exception
 * along with the same tag. A caller's onSuccess and onFail can therefore route by tag, as the
 * other presenters do. The class keeps no state and never touches a view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AIUsageResult;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsHolderInfo;
import com.bradevik.banyuetan.entity.NewsHome;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class CommonPresenter extends BasePresenter<IBaseView> {


    public void findNewsHome(Context context, String tag, NewsHolderInfo info, ResultCallBackC resultCallBack) {
        new ApiLoader().findNewsHome(info).subscribe(new DefaultObserver<BasicResponseC<NewsHome>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<NewsHome> bean) {
                // The tag is set here so the shared callback can tell which request this response
                // answers.
                bean.setTag(tag);
                resultCallBack.onSuccess(bean);
            }

            @Override
            public void onFail(Throwable e) {
                // The observer's onFail has no tag, so the tag captured from the method argument
                // is added here.
                resultCallBack.onFail(e, tag);
            }
        });

    }


    /* 获取ai使用情况*/
    public void getAiusage(Context context, String tag, ResultCallBackC resultCallBack) {
        new ApiLoader().getAiusage().subscribe(new DefaultObserver<BasicResponseC<AIUsageResult>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<AIUsageResult> bean) {
                // Same tagging as findNewsHome, so both responses can go to one callback.
                bean.setTag(tag);
                resultCallBack.onSuccess(bean);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, tag);
            }
        });

    }


}
