/*
 * Issues three phone-number-based requests. sendCode sends only the phone number. sendCode2 and
 * updatePass both submit the phone, a code and a password, but they call different ApiLoader
 * methods. All three use the raw BasicResponseC type, so no payload type is checked at compile
 * time. Success is tagged and forwarded, and failure is passed on with the same tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class ForgetPassModel {
    /**
     * This class keeps no state between calls, so nothing here links this request to a later
     * sendCode2 or updatePass. Any required order must be kept by the caller.
     */
    public void sendCode(Context context, String tag, String phone, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .sendCode(phone)
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC basicResponse) {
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
     * Takes the same arguments in the same order as updatePass; the two differ only in calling
     * sendCode2 rather than updatePassWord on ApiLoader.
     */
    public void sendCode2(Context context, String tag, String phone, String code, String password, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .sendCode2(phone, code, password)
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    public void updatePass(Context context, String tag, String phone, String code, String password, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .updatePassWord(phone, code, password)
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC basicResponse) {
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
