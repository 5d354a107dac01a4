/*
 * Presenter for the user's activity lists. Three requests fetch the group, bargain and help lists
 * from PromotionModel, each tagged with its method name. When the code is 200, onSuccess matches
 * the tag and hands the result as a raw List to the view method for that list; otherwise it toasts
 * the message. onFail toasts the exception message. Nothing is sent when wef.get() yields no view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.PromotionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IMyActivitiesView;

import java.util.List;

public class MyActivitiesPresenter extends BasePresenter<IMyActivitiesView> implements ResultCallBackC {

    private PromotionModel model;
    private Context context;

    public MyActivitiesPresenter(Context context) {
        model = new PromotionModel();
        this.context = context;
    }


    public void findMyGroupList() {
        if (wef.get() != null) {
            model.findMyGroupList(context, "findMyGroupList", this);
        }
    }

    public void findMyBargainList() {
        if (wef.get() != null) {
            model.findMyBargainList(context, "findMyBargainList", this);
        }
    }

    public void findMyHelpList() {
        if (wef.get() != null) {
            model.findMyHelpList(context, "findMyHelpList", this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            // getTag() is the receiver of equals, so the response must carry a tag. The branches
            // are exclusive, and an unknown tag is ignored.
            if (response.getTag().equals("findMyGroupList")) {
                if (wef.get() != null) {
                    wef.get().findMyGroupListSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("findMyBargainList")) {
                if (wef.get() != null) {
                    wef.get().findMyBargainListSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("findMyHelpList")) {
                if (wef.get() != null) {
                    wef.get().findMyHelpListSuccess((List) response.getResult());
                }
            }
        } else {
            // On failure only a toast is shown; the view is not told.
            UIHelper.showToast(response.getMessage());
        }
    }


    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());
    }
}
