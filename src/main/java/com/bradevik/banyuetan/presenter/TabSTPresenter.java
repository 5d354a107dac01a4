/*
 * Passes AI chat requests to CommonMode while a view is attached. The caller supplies its own
 * ResultCallBackC, so the reply goes to that callback rather than to this presenter's onSuccess
 * and onFail, which do nothing.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.CommonMode;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.view.ITabSTView;

public class TabSTPresenter extends BasePresenter<ITabSTView> implements ResultCallBackC {

    private Context context;
    CommonMode mode = new CommonMode();

    public TabSTPresenter(Context context) {
        this.context = context;
    }

    public void aichat(String content, int type, String previousSession, ResultCallBackC resultCallBack) {
        if (wef.get() != null) {
            // No tag is given to this call, unlike the tagged model calls elsewhere in these
            // presenters.
            mode.aichat(context, content, type, previousSession, resultCallBack);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {

    }

    @Override
    public void onFail(Throwable e, String tag) {

    }

}
