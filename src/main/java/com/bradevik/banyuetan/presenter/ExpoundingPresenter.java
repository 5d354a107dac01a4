/*
 * Feeds an ad-and-news screen. findAd and findAdList fetch ad-space content through LauncherModel,
 * and findExpoundingNews fetches a news list through NewsInfoModel, each under its own tag and
 * only while a view is attached. onSuccess routes code-200 responses by tag to IExpoundingView,
 * casting findAd's result to AdSpaceInfo and the other two results to a raw List. Other codes and
 * transport failures only toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.LauncherModel;
import com.bradevik.banyuetan.model.NewsInfoModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IExpoundingView;

import java.util.List;

public class ExpoundingPresenter extends BasePresenter<IExpoundingView> implements ResultCallBackC {

    private LauncherModel model = new LauncherModel();
    private NewsInfoModel newsInfoModel = new NewsInfoModel();
    private Context context;

    public ExpoundingPresenter(Context context) {
        this.context = context;
    }

    public void findAd(int spaceId) {
        if (wef.get() != null) {
            model.findAd(context, "findAd", spaceId, this);
        }
    }

    /**
     * Takes the space id as a long, whereas findAd takes an int. Both reach LauncherModel with
     * this presenter as the callback.
     */
    public void findAdList(long spaceId) {
        if (wef.get() != null) {
            model.findAdList(context, "findAdList", spaceId, this);
        }
    }

    public void findExpoundingNews() {
        if (wef.get() != null) {
            newsInfoModel.findExpoundingNews(context, "findExpoundingNews", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            // The ad branches put the literal first, so they are simply false for a null tag.
            if ("findAd".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().findAdSuccess((AdSpaceInfo) response.getResult());
                }
            } else if ("findAdList".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().findAdListSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("findExpoundingNews")) {
                if (wef.get() != null) {
                    wef.get().findExpoundingNewsSuccess((List) response.getResult());
                }
            }
        } else {
            // Any non-200 code only toasts the server message; no view method is told of the
            // failure.
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());

    }
}
