/*
 * Handles avatar upload and logout for a profile screen by sending tagged requests through
 * PeopleModel and routing the tagged replies in onSuccess back to the view. A request goes out
 * only while wef.get() returns a view. Non-200 replies and failures only show a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.PeopleModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IPersonalInformationView;

/**
 * @Description: 个人信息
 */

public class PersonalInformationPresenter extends BasePresenter<IPersonalInformationView> implements ResultCallBackC {
    /**
     * Both requests share this model; unlike the other fields it is package-private.
     */
    PeopleModel peopleModel = new PeopleModel();

    private Context context;

    public PersonalInformationPresenter(Context context) {
        this.context = context;
    }


    //上传头像
    public void uploadFile(String filePath) {
        if (wef.get() != null) {
            // The method is named uploadFile, but its tag is "updateHeadImg", and that tag is what
            // onSuccess matches.
            peopleModel.updateHeadImg(context, "updateHeadImg", filePath, this);
        }
    }


    //退出登录
    public void loginOut() {
        if (wef.get() != null) {
            peopleModel.loginOut(context, "loginOut", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        if (basicResponse.getCode() == 200) {
            if (basicResponse.getTag().equals("updateHeadImg")) {
                if (wef.get() != null) {
                    wef.get().updateHeadImgSuccess(basicResponse.getMessage());
                }
            } else if (basicResponse.getTag().equals("loginOut")) {
                if (wef.get() != null) {
                    wef.get().loginOutSuccess();
                }
            }

        } else {
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        // Shows one fixed message, ignores both the exception and the message argument, and calls
        // no view method.
        UIHelper.showToast("请求服务器失败");

    }
}
