/*
 * Fetches the message list with one ApiLoader request through a DefaultObserver built with true.
 * It tags the List<MyMessageInfo> response with the caller's tag and passes it to the
 * ResultCallBackC; on error, the Throwable and the same tag go to onFail.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.MyMessageInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

/**
 * 消息列表
 */
public class MyMessageModel {
	/**
	 * 列表
	 *
	 * @param tag            标识符
	 * @param resultCallBack
	 */
	public void finMyMessageListInfo(Context context, final String tag, final ResultCallBackC resultCallBack) {
		new ApiLoader().finMyMessageListInfo().subscribe(
			new DefaultObserver<BasicResponseC<List<MyMessageInfo>>>(context, true) {
				@Override
				public void onSuccess(BasicResponseC<List<MyMessageInfo>> responseInfo) {
					responseInfo.setTag(tag);
					resultCallBack.onSuccess(responseInfo);
				}

				@Override
				public void onFail(Throwable e) {
					resultCallBack.onFail(e, tag);
				}
			});
	}

}
