/*
 * Presenter for login and account actions. Login, user validation, device-token upload and lookup,
 * logout and sending a code each forward to LoginModel with a tag and this presenter as callback,
 * but only while wef.get() yields a view. On code 200, onSuccess compares the tag with each name
 * in turn and calls the matching view method with the cast result. Any other code only toasts the
 * server message. onFail toasts a fixed server-error text without telling the view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.model.LoginModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ILoginView;

public class LoginPresenter extends BasePresenter<ILoginView> implements ResultCallBackC {

    private LoginModel model;
    private Context context;


    public LoginPresenter(Context context) {
        model = new LoginModel();
        this.context = context;
    }

    public void login(String userPhone, String password) {
        if (wef.get() != null) {
            model.login(context, "login", userPhone, password, this);
        }
    }

    public void validUser(String userGuid) {
        if (wef.get() != null) {
            model.validUser(context, "validUser", userGuid, this);
        }
    }

    public void upDeviceToken(String deviceToken) {
        if (wef.get() != null) {
            model.upDeviceToken(context, "upDeviceToken", deviceToken, this);
        }
    }

    public void getDeviceToken() {
        if (wef.get() != null) {
            model.getDeviceToken(context, "getDeviceToken", this);
        }
    }

    /**
     * The context parameter shadows the field, so the model gets the context passed in here, not
     * the one stored by the constructor.
     */
    public void logoutUser(Context context, String userId, String token, String deviceToken) {
        if (wef.get() != null) {
            model.logoutUser(context, "logoutUser", userId, token, deviceToken, this);
        }
    }

    /**
     * The model's sendCode2 is called, but the request is tagged "sendCode", which is the tag
     * onSuccess matches to call sendCodeSuccess.
     */
    public void sendCode(String userPhone, String type, String userId) {
        if (wef.get() != null) {
            model.sendCode2(context, "sendCode", userPhone, type, userId, this);
        }
    }



    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {//成功
            // The literal comes first in equals, so a null tag matches no branch instead of
            // throwing.
            if ("login".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().userLoginSuccess((UserInfo) response.getResult());
                }
            } else if ("validUser".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().validUserSuccess((UserInfo) response.getResult());
                }
            } else if ("upDeviceToken".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().upDeviceToken((UpDeviceToken) response.getResult());
                }
            } else if ("getDeviceToken".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().getDeviceToken((UpDeviceToken) response.getResult());
                }
            } else if ("logoutUser".equals(response.getTag())) {
                if (wef.get() != null) {
                    // For logout the view gets the response's isSuccess flag rather than its
                    // result object.
                    wef.get().logoutUser(response.isSuccess());
                }
            } else if ("sendCode".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().sendCodeSuccess();
                }
            }
        } else {//失败
            // The view gets no failure callback here, only the toast.
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // The throwable's message is ignored, so every transport failure shows the same text.
        UIHelper.showToast("服务器错误，请等待");
    }
}
