/*
 * Password reset callbacks for a sent code and an updated password, neither of which carries data.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface IForgetPassView extends IBaseView {
    //修改密码
    void updatePassSuccess();

    //发送验证码
    void sendCodeSuccess();
}
