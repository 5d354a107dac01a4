package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

/**
 * Callbacks for changing the withdrawal account: code sent, account updated.
 */
public interface IUpdateUserAccountView extends IBaseView {
    //验证码发送成功
    void sendCodeSuccess();

    //提现账户修改成功
    void UpdateRevenueWithdrawAccountSuccess();
}
