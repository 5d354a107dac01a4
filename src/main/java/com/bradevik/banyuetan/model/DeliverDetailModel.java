/*
 * Fetches logistics text for an order number and unescapes it before delivery. The tag is set, the
 * result string is passed through commons-lang3 unescapeJava, and the modified response goes to
 * the ResultCallBackC. Failures are forwarded with the tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import org.apache.commons.lang3.StringEscapeUtils;

public class DeliverDetailModel {
    public void getLogisticsMessage(Context context, String tag, String orderNo, ResultCallBackC resultCallBack) {
        new ApiLoader()
                .getLogisticsMessage(orderNo)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> basicResponse) {
                        basicResponse.setTag(tag);
                        // Converts Java-style escape sequences into real characters, so a
                        // backslash followed by n becomes a newline. The callback then receives
                        // readable text instead of the escaped form.
                        basicResponse.setResult(StringEscapeUtils.unescapeJava(basicResponse.getResult()));
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
}
