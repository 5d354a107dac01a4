/*
 * Handles the phone-number screens: sending a verification code, changing the account's phone
 * number, and binding a phone to an account. Each request method first checks that the view is
 * still present. It then passes the call to a model, together with a string tag and this presenter
 * as the callback. onSuccess reads the tag carried back on the response to pick the view method to
 * call. Code 605 means the number is already bound, and any other non-200 code shows the server's
 * message as a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.model.ChangePhoneModel;
import com.bradevik.banyuetan.model.ForgetPassModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IChangePhoneView;

public class ChangePhonePresenter extends BasePresenter<IChangePhoneView> implements ResultCallBackC {
    private ForgetPassModel forgetPassModel;
    private ChangePhoneModel changePhoneModel;
    /**
     * Passed to every model call; the presenter itself never reads it.
     */
    private Context context;

    public ChangePhonePresenter(Context context) {
        forgetPassModel = new ForgetPassModel();
        changePhoneModel = new ChangePhoneModel();
        this.context = context;
    }

    /*发送验证码*/
    public void sendCode(String phone, String areaCode, String sign) {
        // If the view is gone, no request is sent, so no callback follows either.
        if (wef.get() != null)
            forgetPassModel.sendCode2(context, "sendCode", phone, areaCode, sign, this);
    }

    /*更新手机号码*/
    public void updatePhone(String randomCode, String phone) {
        if (wef.get() != null)
            changePhoneModel.updatePhone(context, "updatePhone", randomCode, phone, this);
    }

    /*绑定手机号码*/
    public void bindPhone(String userId,
                          int areaid,
                          String phone,
                          int randomCode,
                          String head,
                          String nickName,
                          String accessToken,
                          String uuid,
                          boolean webChat) {
        if (wef.get() != null)
            changePhoneModel.bindPhone(context, "bindPhone", userId, areaid, phone, randomCode, head, nickName, accessToken, uuid, webChat, this);
    }

    @Override
    public void onSuccess(BasicResponseC bean) {
        // Only code 200 reaches the success callbacks, and the tag then picks which one.
        if (bean.getCode() == 200) {
            // Putting the constant first means a null tag simply matches nothing instead of
            // throwing.
            if ("sendCode".equals(bean.getTag())) {
                if (wef.get() != null) {
                    wef.get().sendCodeSuccess();
                }
            } else if ("updatePhone".equals(bean.getTag())) {
                if (wef.get() != null)
                    wef.get().changePhoneSuccess(bean.getMessage());
            } else if ("bindPhone".equals(bean.getTag())) {
                if (wef.get() != null)
                    wef.get().bindPhoneSuccess((UserInfo) bean.getResult());
            }

        } else if (bean.getCode() == 605) {//手机号已经绑定过了
            // For 605 only bindPhone reaches the view. updatePhone just shows the message, and
            // sendCode with 605 shows nothing at all.
            if ("bindPhone".equals(bean.getTag())) {
                if (wef.get() != null)
                    wef.get().bindPhoneExist();
            } else if ("updatePhone".equals(bean.getTag()))
                UIHelper.showToast(bean.getMessage());
        } else {
            UIHelper.showToast(bean.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Transport failures of every tag show one fixed message and never call the view, so a
        // screen waiting on a result gets no callback.
        UIHelper.showToast("服务器连接失败！");
    }
}
