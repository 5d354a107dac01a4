/*
 * Sends a token-based web login through WebLoginModel and reports the outcome to IWebLoginView. On
 * success the view receives the reply's message text, not its result; other codes and thrown
 * errors show a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.WebLoginModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IWebLoginView;

public class WebLoginPresenter extends BasePresenter<IWebLoginView> implements ResultCallBackC {

    private Context context;
    private WebLoginModel model = new WebLoginModel();

    public WebLoginPresenter(Context context) {
        this.context = context;
    }

    public void webLogin(String token) {
        if (wef.get() != null) {
            // The token is passed to the model unchanged with the tag "webLogin", the one
            // onSuccess matches.
            model.webLogin(context, "webLogin", token, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        if (basicResponse.getCode() == 200) {
            if ("webLogin".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    // On a 200 reply only the server message goes to the view; the result object
                    // is not read.
                    wef.get().webLoginSuccess(basicResponse.getMessage());
                }
            }
        } else {
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());
    }

}
