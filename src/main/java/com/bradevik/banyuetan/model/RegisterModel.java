/*
 * Sends a registration request through a fresh ApiLoader and reports the outcome to a
 * ResultCallBackC. The response is tagged on success; on failure the error comes with the tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class RegisterModel {
    /**
     * invite, nickname and password go to ApiLoader in that order, all as plain Strings. The reply
     * data is a UserInfo.
     */
    public void userRegister(Context context, final String tag, String invite, String nickname, String password, final ResultCallBackC resultCallBack) {
        new ApiLoader().userRegister( invite, nickname, password)
                .subscribe(new DefaultObserver<BasicResponseC<UserInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<UserInfo> t) {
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
