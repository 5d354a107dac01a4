/*
 * Confirmation dialog for a submitted withdrawal request. Its only button hides it, and nothing
 * else happens.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;

/**
 * 提现申请提交成功提示。
 */
public class DialogRevenueWithdrawSuccess {

    private DialogView mDialog;

    public DialogRevenueWithdrawSuccess(Activity activity) {
        mDialog = DialogManager.getInstance().initView(activity, R.layout.dialog_revenue_withdraw_success);
        TextView tvConfirm = mDialog.findViewById(R.id.tv_withdraw_success_confirm);
        tvConfirm.setOnClickListener(v -> DialogManager.getInstance().hide(mDialog));
    }

    public void show() {
        DialogManager.getInstance().show(mDialog);
    }
}
