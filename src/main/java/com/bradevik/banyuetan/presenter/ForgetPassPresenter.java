/*
 * Runs the two network steps of a password reset, sending a verification code and then setting a
 * new password, by handing each request to a ForgetPassModel with a string tag and this presenter
 * as callback. Both replies come back through onSuccess or onFail, where the tag picks the toast
 * and the view method to call. Requests are only sent while wef.get() returns a view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.ForgetPassModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IForgetPassView;

public class ForgetPassPresenter extends BasePresenter<IForgetPassView> implements ResultCallBackC {

    private ForgetPassModel model;
    private Context context;

    public ForgetPassPresenter(Context context) {
        this.model = new ForgetPassModel();
        this.context = context;
    }

    public void sendCode(String phone, String type, String code) {
        if (wef.get() != null) {
            // The tag "sendCode" is echoed back in the response and is what onSuccess matches on,
            // so it must stay equal to the literal used there.
            model.sendCode2(context, "sendCode", phone, type, code, this);
        }
    }

    public void updatePass(String phone, String newPass, String code) {
        if (wef.get() != null) {
            model.updatePass(context, "updatePass", phone, newPass, code, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC object) {
        // Only code 200 counts as success; any other code shows the server's message, whichever of
        // the two requests it answers.
        if (object.getCode() == 200) {
            if (object.getTag().equals("sendCode")) {
                UIHelper.showToast("验证码发送成功");
                if (wef.get() != null) {
                    wef.get().sendCodeSuccess();
                }
            } else if (object.getTag().equals("updatePass")) {
                UIHelper.showToast("修改密码成功");
                if (wef.get() != null) {
                    wef.get().updatePassSuccess();
                }
            }
        } else {
            UIHelper.showToast(object.getMessage());
        }

    }

    @Override
    public void onFail(Throwable e, String tag) {
        if (tag.equals("sendCode")) {
            UIHelper.showToast("验证码发送失败");
        } else if (tag.equals("updatePass")) {
            UIHelper.showToast("修改密码失败");
        }
    }
}
