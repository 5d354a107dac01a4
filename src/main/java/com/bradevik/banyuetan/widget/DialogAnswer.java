/*
 * Non-cancelable dialog that shows a progress text with a continue button. The continue button
 * hides the dialog and posts event 1023 on the event bus. One instance can be updated with
 * changeData and shown again.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;

/**
 * 答题暂停弹窗：显示答题进度，点"继续答题"关闭并发 1023 让答题页重新计时。
 */
public class DialogAnswer {

    private DialogView mDialog;
    private TextView mTvContent;

    public DialogAnswer(Activity activity, String content) {
        mDialog = DialogManager.getInstance().initView(activity, R.layout.dialog_answer);
        // The dialog cannot be dismissed with back or an outside tap, so leaving it always goes
        // through the continue button and posts the event.
        mDialog.setCancelable(false);
        mTvContent = mDialog.findViewById(R.id.tv_answer_content);
        TextView tvContinue = mDialog.findViewById(R.id.tv_answer_continue);
        mTvContent.setText(content);
        tvContinue.setOnClickListener(v -> {
            DialogManager.getInstance().hide(mDialog);
            EventBusUtils.post(new EventMessage<>(1023));
        });
    }

    /**
     * Changes only the text; it does not show the dialog.
     */
    public void changeData(String content) {
        mTvContent.setText(content);
    }

    public void show() {
        DialogManager.getInstance().show(mDialog);
    }
}
