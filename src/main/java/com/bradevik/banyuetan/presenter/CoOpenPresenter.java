/*
 * Fetches the image of an advert for an ad space in two requests that share one tag and one
 * callback. The first, findAd, returns the ad space, and onSuccess then sends findAdList with that
 * space's id. As a result, onSuccess runs twice for each findCoOpenImg call. The second response's
 * first advert has its image list turned into a URL for the view. The response code is never
 * checked, and failures are ignored.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.LauncherModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.view.ICoOpenView;

import java.util.List;

public class CoOpenPresenter extends BasePresenter<ICoOpenView> implements ResultCallBackC {

    private LauncherModel model;
    private Context context;

    public CoOpenPresenter(Context context) {
        model = new LauncherModel();
        this.context = context;
    }

    /*获取广告图片*/
    public void findCoOpenImg() {
        // Unlike the other request methods, there is no view check here; the check happens when
        // each response arrives. The ad space is selected by the value 7.
        model.findAd(context, "findCoOpenImg", 7, this);
    }


    @Override
    public void onSuccess(BasicResponseC bean) {
        // If the view is gone when the ad space arrives, the advert list is never requested.
        if (wef.get() != null) {
            // findAd answers the ad space; its adverts come from findAdList.
            if (bean.getResult() instanceof AdSpaceInfo) {
                // The id is boxed via Long.valueOf for the second call. The return that follows
                // stops the AdSpaceInfo result from reaching the List cast below.
                model.findAdList(context, "findCoOpenImg", Long.valueOf(((AdSpaceInfo) bean.getResult()).getId()), this);
                return;
            }
            // An empty or null result is ignored like a failure, and only the first
            // advert is used.
            List<AdInfo> list = (List<AdInfo>) bean.getResult();
            if (list == null || list.isEmpty()) {
                return;
            }
            wef.get().findCoOpenImgSuccess(Tools.getSourceUrl(list.get(0).getImgList()));
        }
    }

    /**
     * Failures in either step produce no toast and no view callback.
     */
    @Override
    public void onFail(Throwable e, String tag) {

    }
}
