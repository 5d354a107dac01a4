/*
 * One data-free callback, signalling that the password change succeeded.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface IChangePasswordView extends IBaseView {

    //修改密码
    void changePwdSuccess();

}
