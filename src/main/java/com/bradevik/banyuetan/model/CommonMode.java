/*
 * Sends an AI chat request through ApiLoader with a numeric type and the text content, then passes
 * the outcome to a ResultCallBackC. On success the caller's tag is set on the response before it
 * is handed on. On failure the error message is shown as a toast first, and then the throwable is
 * forwarded with the same tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.AichatResult;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class CommonMode {
    public void aichat(Context context, String tag, int type, String content, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .aichat(type, content)
                .subscribe(new DefaultObserver<BasicResponseC<AichatResult>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<AichatResult> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // The toast is shown here, before the callback runs, so a callback that
                        // also shows the error would display it twice.
                        UIHelper.showToast(e.getMessage());
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
}
