/*
 * Sends a sign value through ApiLoader for a web login. It passes the String-typed response,
 * tagged with the caller's TAG, or the failure with that TAG, to ResultCallBackC.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class WebLoginModel {

    //web登录
    public void webLogin(Context context, final String TAG, String sign, final ResultCallBackC mResultCallBackC) {
        ApiLoader apiLoader = new ApiLoader();
        // The sign value is forwarded unchanged, and the request starts only when subscribed.
        apiLoader.webLogin(sign).subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<String> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }
}
