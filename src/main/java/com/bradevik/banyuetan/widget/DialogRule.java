/*
 * Rule explanation dialog with a title, body text and a confirm button that only hides it.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;

/**
 * 规则说明弹窗：标题、说明文字、"我知道了"。
 */
public class DialogRule {

    private DialogView mDialog;

    public DialogRule(Activity activity, String title, String content) {
        mDialog = DialogManager.getInstance().initView(activity, R.layout.dialog_rule);
        TextView tvTitle = mDialog.findViewById(R.id.tv_rule_title);
        TextView tvContent = mDialog.findViewById(R.id.tv_rule_content);
        TextView tvConfirm = mDialog.findViewById(R.id.tv_rule_confirm);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvConfirm.setOnClickListener(v -> DialogManager.getInstance().hide(mDialog));
    }

    /**
     * Passed straight to the underlying dialog. It controls whether back or an outside tap can
     * also close it.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void show() {
        DialogManager.getInstance().show(mDialog);
    }
}
