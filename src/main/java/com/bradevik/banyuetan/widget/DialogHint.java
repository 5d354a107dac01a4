/*
 * Hint dialog with a message, a confirm button and an optional cancel button. It supports two
 * callback styles. The OnclickCallback constructors can call back on confirm and on cancel. The
 * OnClickCallBack constructor calls back only on confirm, while cancel just closes. Both buttons
 * hide the dialog before any callback runs.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;

/**
 * 提示弹窗：一段提示文字，确认按钮，可选的取消按钮；点按钮后关闭并回调。
 */
public class DialogHint {

    private DialogView mDialog;
    private TextView mTvContent;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    /**
     * Set by the OnclickCallback constructors; stays null with the OnClickCallBack constructor.
     */
    private OnclickCallback mConfirmCallback;
    private OnclickCallback mCancelCallback;
    /**
     * Set only by the OnClickCallBack constructor.
     */
    private OnClickCallBack mCallBack;

    /**
     * 只有确认按钮
     */
    public DialogHint(Context context, String content, String confirm, OnclickCallback callback) {
        // A null cancel text hides the cancel button.
        this(context, content, confirm, null, callback, null);
    }

    public DialogHint(Context context, String content, String confirm, String cancel, OnclickCallback callback) {
        this(context, content, confirm, cancel, callback, null);
    }

    /**
     * @param cancelCallback 点取消时回调
     */
    public DialogHint(Context context, String content, String confirm, String cancel,
                      OnclickCallback callback, OnclickCallback cancelCallback) {
        // Callbacks are assigned after initView, which is fine because the click lambdas read the
        // fields when clicked, not when created.
        initView(context, content, confirm, cancel);
        mConfirmCallback = callback;
        mCancelCallback = cancelCallback;
    }

    public DialogHint(Context context, String content, String confirm, String cancel, OnClickCallBack callBack) {
        initView(context, content, confirm, cancel);
        mCallBack = callBack;
    }

    private void initView(Context context, String content, String confirm, String cancel) {
        mDialog = DialogManager.getInstance().initView(context, R.layout.dialog_hint);
        mTvContent = mDialog.findViewById(R.id.tv_hint_content);
        mTvConfirm = mDialog.findViewById(R.id.tv_hint_confirm);
        mTvCancel = mDialog.findViewById(R.id.tv_hint_cancel);
        mTvContent.setText(content);
        mTvConfirm.setText(confirm);
        // Both null and empty cancel text hide the button. Otherwise its text is set and it stays
        // visible.
        if (TextUtils.isEmpty(cancel)) {
            mTvCancel.setVisibility(View.GONE);
        } else {
            mTvCancel.setText(cancel);
        }
        mTvConfirm.setOnClickListener(v -> {
            // The dialog is hidden before the callback runs, so a callback that opens another
            // dialog is not covered by this one.
            hide();
            if (mConfirmCallback != null) {
                mConfirmCallback.onConfirmClick();
            }
            // At most one of the two callback fields is ever set by the constructors, so only one
            // of these branches fires.
            if (mCallBack != null) {
                mCallBack.callBack();
            }
        });
        mTvCancel.setOnClickListener(v -> {
            hide();
            if (mCancelCallback != null) {
                // The cancel action reuses OnclickCallback, so its handler is the cancel
                // callback's onConfirmClick.
                mCancelCallback.onConfirmClick();
            }
        });
    }

    public void show() {
        DialogManager.getInstance().show(mDialog);
    }

    public void hide() {
        DialogManager.getInstance().hide(mDialog);
    }

    public interface OnclickCallback {
        void onConfirmClick();
    }

    /**
     * 确认回调（悬浮窗权限提示使用）。是抽象类而非接口，这样 lambda 只匹配 OnclickCallback 的构造方法。
     */
    public abstract static class OnClickCallBack {
        public abstract void callBack();
    }
}
