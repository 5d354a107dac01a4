/*
 * Requests the goods tag list through ApiLoader. It hands the response, tagged with the caller's
 * TAG, or the failure with that TAG, to the caller's ResultCallBackC.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsTag;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class TabTKModel {

    //获取标签
    public void findGoodsTags(Context context, final String TAG, final ResultCallBackC mResultCallBackC) {
        ApiLoader apiLoader = new ApiLoader();
        // The tags arrive as one List of GoodsTag in a single response, with no paging.
        apiLoader.findGoodsTags().subscribe(new DefaultObserver<BasicResponseC<List<GoodsTag>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<GoodsTag>> response) {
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
