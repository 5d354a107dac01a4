/*
 * Runs the launch-time checks: a version check, a single ad by position, an ad list by sort id,
 * and token validation, all through LauncherModel with the method name as tag. Successful replies
 * are routed by tag to the view. Any non-200 code or any failure, whatever the request, makes the
 * view start the main activity.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.VersionInfo;
import com.bradevik.banyuetan.model.LauncherModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.view.ILauncherView;

import java.util.List;

public class LauncherPresenter extends BasePresenter<ILauncherView> implements ResultCallBackC {

    private LauncherModel model;
    private Context mContext;

    public LauncherPresenter(Context context) {
        model = new LauncherModel();
        mContext = context;
    }

    public void checkVersion(int id) {
        // Unlike the other requests, this one is sent even when wef.get() returns no view; the
        // reply is still guarded in onSuccess.
        model.checkVersion(mContext, "checkVersion", id, this);
    }

    public void findAd(int position_id) {
        if (wef.get() != null) {
            model.findAd(mContext, "findAd", position_id, this);
        }
    }

    public void findAdList(long sort_id) {
        if (wef.get() != null) {
            model.findAdList(mContext, "findAdList", sort_id, this);
        }
    }

    /**
     * 验证token有效性
     */
    public void validToken() {
        if (wef.get() != null) {
            model.validToken(mContext, "validToken", this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC object) {

        if (object.getCode() == 200) {

            if ("checkVersion".equals(object.getTag())) {
                if (wef.get() != null) {
                    wef.get().checkVersion((VersionInfo) object.getResult());
                }
            } else if ("findAd".equals(object.getTag())) {
                if (wef.get() != null) {
                    wef.get().findAd((AdSpaceInfo) object.getResult());
                }
            } else if ("validToken".equals(object.getTag())) {
                if (wef.get() != null) {
                    // This branch only runs when the code is 200, so validTokenSuccess always
                    // receives 200.
                    wef.get().validTokenSuccess(object.getCode());
                }
            } else if("findAdList".equals(object.getTag())){
                if (wef.get() != null) {
                    wef.get().findAdList((List) object.getResult());
                }
            }

        } else {
            // A non-200 reply to any of the four tags, for example a rejected token check, goes
            // straight to startMainActivity.
            if (wef.get() != null) {
                wef.get().startMainActivity();
            }
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        if (wef.get() != null) {
            wef.get().startMainActivity();
        }
    }
}
