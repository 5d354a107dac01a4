/*
 * Wraps the channel, term, popup, brand, tag, device-token and course requests so each call starts
 * one ApiLoader request and reports back through a single ResultCallBackC. Every method has the
 * same shape. It builds a fresh ApiLoader and subscribes a DefaultObserver made with the caller's
 * context and true. On success it stamps the caller's TAG onto the BasicResponseC and forwards it;
 * on failure it passes the throwable with TAG. The tag lets a callback shared by several requests
 * match each result to its request. The class has no fields, so the methods keep no state and can
 * be called in any order.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;
import android.text.TextUtils;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BrandInfo;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.PopupInfo;
import com.bradevik.banyuetan.entity.Special;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

/**
 * 新闻频道MODEL
 */

public class NewsChannelModel {

    /**
     * channelType and names go to the request unchanged, and the result arrives as a
     * NewsChannelList inside the response.
     */
    public void findNewsChannels(Context context, String TAG, int channelType, String names, final ResultCallBackC resultCallBack) {
        new ApiLoader().findNewsChannels(channelType, names).
                subscribe(new DefaultObserver<BasicResponseC<NewsChannelList>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<NewsChannelList> result) {
                        // The tag is written onto the response object before it is handed on, so
                        // the callback can read it in onSuccess. The failure path has no response,
                        // so TAG travels there as a separate argument.
                        result.setTag(TAG);
                        resultCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, TAG);
                    }
                });
    }

    public void findNewsTerms(Context context, String TAG, final ResultCallBackC resultCallBack) {
        // The result is typed as a list of strings and gets the same tag-and-forward handling as
        // the channel query.
        new ApiLoader().findNewsTerms().subscribe(new DefaultObserver<BasicResponseC<List<String>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<String>> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    public void findPopupInfo(Context context, String TAG, final ResultCallBackC resultCallBack) {
        // The result is a PopupInfo; the response is passed on without any check of its code or
        // content.
        new ApiLoader().findPopupInfo().subscribe(new DefaultObserver<BasicResponseC<PopupInfo>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<PopupInfo> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    public void getBrandInfo(Context context, String TAG, final ResultCallBackC resultCallBack) {
        // The BrandInfo reply is forwarded as received, with only the tag added.
        new ApiLoader().getBrandInfo().subscribe(new DefaultObserver<BasicResponseC<BrandInfo>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<BrandInfo> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    public void nationBrand(Context context, String TAG,String types, long plateId, final ResultCallBackC resultCallBack) {
        // types and plateId are sent as given, and the response carries a Special.
        new ApiLoader().nationBrand(types, plateId).subscribe(new DefaultObserver<BasicResponseC<Special>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<Special> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    /**
     * 获取我的标签信息
     */
    public void findTagInfo(Context context, String TAG,final ResultCallBackC resultCallBack) {
        // The result is a list of MyTagInfo. An empty or null list is passed on unchanged, since
        // no check is made here.
        new ApiLoader().findTagInfo().subscribe(new DefaultObserver<BasicResponseC<List<MyTagInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<MyTagInfo>> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    /**
     * 保存用户已订阅频道信息
     *
     * @param TAG            标记
     * @param list           频道列表
     * @param resultCallBack 回调
     */
    public void saveUserNewsChannels(Context context, String TAG, List<NewsChannel> list, final ResultCallBackC resultCallBack) {
        // The observer uses the raw BasicResponseC type, so the callback receives no typed result,
        // only the response itself.
        new ApiLoader().saveUserNewChannels(list).subscribe(new DefaultObserver<BasicResponseC>(context, true) {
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
    /**
     * 上传设备Token
     */
    public void upDeviceToken(Context context, String TAG,String deviceToken, final ResultCallBackC resultCallBack){
        // A null or empty token ends the call here without any request. Neither onSuccess nor
        // onFail is invoked, so a caller waiting on the callback gets no reply in that case.
        if (TextUtils.isEmpty(deviceToken))return;
        new ApiLoader().upDeviceToken(deviceToken).subscribe(new DefaultObserver<BasicResponseC<UpDeviceToken>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<UpDeviceToken> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }
    public void getMyCourseFree(Context context, String TAG, final ResultCallBackC resultCallBack){
        // The result is a Boolean wrapped in the response; handling a null value is left to the
        // callback.
        new ApiLoader().getMyCourseFree().subscribe(new DefaultObserver<BasicResponseC<Boolean>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<Boolean> result) {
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
