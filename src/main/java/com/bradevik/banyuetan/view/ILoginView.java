/*
 * Declares the login screen's callbacks on top of IBaseView: a code-sent notice, logged-in or
 * validated UserInfo, device token results, and a logout flag.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.entity.UserInfo;

public interface ILoginView extends IBaseView {
    void sendCodeSuccess();

    void userLoginSuccess(UserInfo userInfo);

    void getDeviceToken(UpDeviceToken upDeviceToken);

    void logoutUser(boolean isLogoutSuccess);

    void upDeviceToken(UpDeviceToken upDeviceToken);

    void validUserSuccess(UserInfo userInfo);
}
