/*
 * Fetches tag info and saves a chosen set of tag ids, reporting each result to ICustomPlanView.
 * Both calls go through CustomPlanModel with distinct tags, and onSuccess routes a code-200
 * response by its tag. Any other code, and any transport failure, only raises a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.nullInfo;
import com.bradevik.banyuetan.model.CustomPlanModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ICustomPlanView;

import java.util.List;

public class CustomPlanPresenter extends BasePresenter<ICustomPlanView> implements ResultCallBackC {

    private CustomPlanModel model = new CustomPlanModel();
    private Context context;

    public CustomPlanPresenter(Context context) {
        this.context = context;
    }

    public void findTagInfo() {
        if (wef.get() != null) {
            model.findTagInfo(context, "findTagInfo", this);
        }
    }

    public void saveTagInfo(String tagIds) {
        if (wef.get() != null) {
            // Note the argument order: tagIds comes before the tag string here. tagIds is
            // forwarded as a single string without being parsed.
            model.saveTagInfo(context, tagIds, "saveTagInfo", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("findTagInfo")) {
                if (wef.get() != null) {
                    wef.get().findTagInfo((List) response.getResult());
                }
            } else if (response.getTag().equals("saveTagInfo")) {
                if (wef.get() != null) {
                    wef.get().saveTagInfo((nullInfo) response.getResult());
                }
            }
        } else {
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Falls back to the exception's toString when getMessage returns null, so the toast shows
        // the exception class name rather than null.
        UIHelper.showToast(e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
