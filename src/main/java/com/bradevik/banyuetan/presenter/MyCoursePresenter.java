/*
 * Presenter for the user's course list. findMyCourse asks GoodsModel with the tag "findMyCourse",
 * and onSuccess hands a code-200 result to the view as a raw List. Other codes and onFail only
 * show a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.GoodsModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IMyCourseView;

import java.util.List;

public class MyCoursePresenter extends BasePresenter<IMyCourseView> implements ResultCallBackC {

    private GoodsModel model;
    private Context context;

    public MyCoursePresenter(Context context) {
        model = new GoodsModel();
        this.context = context;
    }

    /**
     * Skipped entirely when wef.get() yields no view, so nothing is fetched and no toast appears.
     */
    public void findMyCourse() {
        if (wef.get() != null) {
            model.findMyCourse(context, "findMyCourse", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            // A code-200 response with another tag reaches no view method and shows no toast.
            if (response.getTag().equals("findMyCourse")) {
                if (wef.get() != null) {
                    wef.get().findMyCourseSuccess((List) response.getResult());
                }
            }
        } else {
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());
    }
}
