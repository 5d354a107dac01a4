/*
 * Sends personal information, a head image and a logout request, each through one ApiLoader
 * request observed by a DefaultObserver built with the context and true. Successful responses use
 * the raw BasicResponseC type, so the callback receives no typed result. Each response gets the
 * caller's TAG before going to the ResultCallBackC, and failures go to onFail with TAG.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

/**
 * 人员MODEL
 */

public class PeopleModel {

    /** 保存人员信息 */
    public void savePeopleMessage(Context context, String TAG, String map, final ResultCallBackC resultCallBack) {
        // The string argument named map is passed to savePeopleInformation unchanged.
        new ApiLoader().savePeopleInformation(map).subscribe(new DefaultObserver<BasicResponseC>(context, true) {
            @Override
            public void onSuccess(BasicResponseC result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    /** 保存头像 */
    public void updateHeadImg(Context context, String TAG, String img, final ResultCallBackC resultCallBack) {
        // Unlike the other requests here, the context is given to the request itself as well as to
        // the observer.
        new ApiLoader().updateHeadImg(img,context).subscribe(new DefaultObserver<BasicResponseC>(context, true) {
            @Override
            public void onSuccess(BasicResponseC result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    public void loginOut(Context context, String TAG, final ResultCallBackC resultCallBack) {
        // Only reports the server's answer; this method changes nothing locally on success or
        // failure.
        new ApiLoader().loginOut().subscribe(new DefaultObserver<BasicResponseC>(context, true) {
            @Override
            public void onSuccess(BasicResponseC result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }


}
