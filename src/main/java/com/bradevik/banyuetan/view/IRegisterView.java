/*
 * Callbacks for registration: a code-sent notice and the resulting UserInfo.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.UserInfo;

public interface IRegisterView extends IBaseView {

    void sendCodeSuccess();

    void userRegisterSuccess(UserInfo userInfo);
}
