/*
 * Sends a password change to the server through ApiLoader.updatePass, passing the old and new
 * password strings unchanged. The result arrives asynchronously: a successful response gets the
 * caller's tag and goes to onSuccess, and a failure goes to onFail with that tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class ChangePasswordModel {

    public void updatePass(final Context context, final String tag,String oldpwd, String newpwd,
                           final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.updatePass(oldpwd, newpwd).subscribe(new DefaultObserver<BasicResponseC>(context,true) {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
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
