/*
 * Startup requests: a version check, an ad-space lookup, the ad list for a space id, and a token
 * check. Each is issued through a new ApiLoader, and its result is tagged and handed to a
 * ResultCallBackC, with the same tag passed to onFail on error. Every DefaultObserver here is
 * built with false, unlike most calls in the other models. findAd and findAdList can be chained,
 * as LineTestModel does, by passing the id from the AdSpaceInfo result to the list request.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.VersionInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class LauncherModel {

    /**
     * 检查更新
     *
     * @param context
     * @param tag
     * @param versionCode
     * @param resultCallBack
     */
    public void checkVersion(Context context, final String tag, int versionCode, final ResultCallBackC resultCallBack) {

        // versionCode is sent as its decimal string, e.g. 42 becomes "42".
        new ApiLoader().checkVersion(String.valueOf(versionCode)).subscribe(
                new DefaultObserver<BasicResponseC<VersionInfo>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<VersionInfo> responseInfo) {
                        responseInfo.setTag(tag);
                        resultCallBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 查找广告位
     *
     * @param context
     * @param tag
     * @param adSpaceType
     * @param resultCallBack
     */
    public void findAd(Context context, final String tag, int adSpaceType, final ResultCallBackC resultCallBack) {
        // The second argument to findAD is always null from this method; only adSpaceType varies.
        new ApiLoader().findAD(adSpaceType, null).subscribe(
                new DefaultObserver<BasicResponseC<AdSpaceInfo>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<AdSpaceInfo> responseInfo) {
                        responseInfo.setTag(tag);
                        resultCallBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }


    /**
     * 查找广告页数据
     */
    public void findAdList(Context context, final String tag, long id, final ResultCallBackC resultCallBack) {
        // id is the ad-space id as a long; LineTestModel obtains it by converting the id of an
        // AdSpaceInfo result with Long.valueOf.
        new ApiLoader().findADList(id).subscribe(
                new DefaultObserver<BasicResponseC<List<AdInfo>>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<List<AdInfo>> responseInfo) {
                        responseInfo.setTag(tag);
                        resultCallBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 验证token
     *
     */
    public void validToken(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Read as a raw BasicResponseC without a result type. The tag is still set so it can share
        // a callback with the other startup calls.
        new ApiLoader().validToken().subscribe(
                new DefaultObserver<BasicResponseC>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC responseInfo) {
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
