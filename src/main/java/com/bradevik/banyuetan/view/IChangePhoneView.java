/*
 * Phone binding callbacks: a code was sent, the number was changed, a number was bound and
 * returned UserInfo, or binding needs an account merge.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.UserInfo;

public interface IChangePhoneView extends IBaseView {
    //发送验证码
    void sendCodeSuccess();

    //修改绑定手机
    void changePhoneSuccess(String phone);
    //绑定手机
    void bindPhoneSuccess(UserInfo userInfo);
    //需要合并账号
    void bindPhoneExist();
}
