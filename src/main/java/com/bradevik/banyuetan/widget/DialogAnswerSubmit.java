/*
 * Wraps a submit-confirmation dialog built by DialogManager whose single button forwards to the
 * onListener passed to the constructor; show, hide and setCancelable delegate to DialogManager or
 * the DialogView.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.widget.Button;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;

public class DialogAnswerSubmit {
    private DialogView mDialogAnswerSubmit;
    private onListener listener;
    private Button mBtConfirm;

    public DialogAnswerSubmit(Context context, onListener listener) {
        mDialogAnswerSubmit = DialogManager.getInstance().initView(context, R.layout.dialog_answer_submit);
        mBtConfirm = mDialogAnswerSubmit.findViewById(R.id.bt_confirm);
        this.listener = listener;

        initListener();
    }

    private void initData() {
    }

    public interface onListener {
        void onConfirm();
    }

    private void initListener() {
        // A null listener is allowed, and the button then does nothing. The click does not hide
        // the dialog, so the caller must call hide itself.
        mBtConfirm.setOnClickListener(v -> {
            if (listener != null)
                listener.onConfirm();
        });
    }

    public void show() {
        DialogManager.getInstance().show(mDialogAnswerSubmit);
    }

    public void hide() {
        DialogManager.getInstance().hide(mDialogAnswerSubmit);
    }

    public void setCancelable(boolean cancel) {
        mDialogAnswerSubmit.setCancelable(cancel);
    }

}
