/*
 * Sends phone-number updates and phone-binding requests through ApiLoader and relays each answer
 * to ResultCallBackC with the caller's tag attached. Neither method returns a value; results
 * arrive later through the callback.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class ChangePhoneModel {

    public void updatePhone(final Context context, final String tag, String phone,String sms,
                         final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // The response type is left raw, so the callback gets an untyped BasicResponseC here.
        apiLoader.updatePhone(phone, sms).subscribe(new DefaultObserver<BasicResponseC>(context,true) {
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

    public void bindPhone(final Context context, final String tag, String phone, int areaCodeId, String sms,
                          int schoolId, String study, String name, String id, String encrypt, boolean readFlag,
                          final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // All nine arguments are forwarded in the order the signature lists them. Swapping two
        // arguments of the same type, such as phone and sms or name and id, would go unnoticed by
        // the compiler.
        apiLoader.bindPhone(phone, areaCodeId, sms, schoolId, study, name, id, encrypt, readFlag)
                .subscribe(new DefaultObserver<BasicResponseC<UserInfo>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<UserInfo> basicResponse) {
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
