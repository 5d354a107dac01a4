/*
 * Presenter for the message list. finMyMessageListInfo asks MyMessageModel with a tag of the same
 * name, and onSuccess passes a code-200 result to the view as a raw List. It shows no toast: a
 * non-200 code and onFail both call findDataFail on the view instead.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.MyMessageModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.view.IMyMessageView;

import java.util.List;

public class MyMessagePresenter extends BasePresenter<IMyMessageView> implements ResultCallBackC {

    private MyMessageModel model;
    private Context context;

    public MyMessagePresenter(Context context) {
        model = new MyMessageModel();
        this. context = context;
    }

    /**
     * The request is skipped, with no fail callback, when wef.get() yields no view.
     */
    public void finMyMessageListInfo() {
        if (wef.get() != null) {
            model.finMyMessageListInfo(context,"finMyMessageListInfo", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {//成功
            if (response.getTag().equals("finMyMessageListInfo")) {
                if (wef.get() != null) {
                    wef.get().finMyMessageListInfo((List) response.getResult());
                }
            }
        } else {//失败

            if (wef.get() != null) {
                // If no view is attached the failure is dropped, since no toast is shown either.
                wef.get().findDataFail();
            }
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        if (wef.get() != null) {
            // The throwable and tag are not used; every failure looks the same to the view.
            wef.get().findDataFail();
        }
    }
}
