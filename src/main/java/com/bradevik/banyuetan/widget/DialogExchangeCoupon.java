/*
 * Builds the exchange coupon dialog from its layout. The only wired control is the cancel icon,
 * which hides it; callers open it with show().
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;

public class DialogExchangeCoupon {
    private DialogView mDialogExchangeCoupon;
    private final ImageView mIvCancel;

    public DialogExchangeCoupon(Context context) {
        mDialogExchangeCoupon = DialogManager.getInstance().initView(context, R.layout.dialog_exchange_coupon);

        mIvCancel = mDialogExchangeCoupon.findViewById(R.id.iv_cancel);

        initListener();
    }

    private void initListener(){
        // Apart from this icon, closing depends on the dialog's own cancel handling, set through
        // setCancelable.
        mIvCancel.setOnClickListener(v -> {
            hide();
        });
    }

    /**
     * 显示弹窗
     */
    public void show() {
        DialogManager.getInstance().show(mDialogExchangeCoupon);
    }

    /**
     * 关闭弹窗
     */
    private void hide() {
        DialogManager.getInstance().hide(mDialogExchangeCoupon);
    }

    /**
     * 设置是否可取消
     */
    public void setCancelable(boolean cancelable) {
        mDialogExchangeCoupon.setCancelable(cancelable);
    }


}
