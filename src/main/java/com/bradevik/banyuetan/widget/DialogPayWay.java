/*
 * Bottom-anchored dialog that builds one row per payment way, each with an optional icon and a
 * name. Tapping a row closes the dialog and passes that way's payType to the callback. The close
 * button only hides the dialog.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.PayWayInfo;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.utils.Tools;

import java.util.List;

/**
 * 选择支付方式：每种方式一行（图标+名称），点一行关闭并回调其 payType。
 */
public class DialogPayWay {

    private DialogView mDialog;

    public DialogPayWay(Activity activity, String title, List<PayWayInfo> payWayList, OnPayWayCallback callback) {
        // Gravity.BOTTOM is passed through to DialogView, which docks the full-width window at the
        // bottom.
        mDialog = DialogManager.getInstance().initView(activity, R.layout.dialog_pay_way, Gravity.BOTTOM);
        TextView tvTitle = mDialog.findViewById(R.id.tv_pay_way_title);
        ImageButton ibClose = mDialog.findViewById(R.id.ib_pay_way_close);
        LinearLayout llList = mDialog.findViewById(R.id.ll_pay_way_list);
        tvTitle.setText(title);
        ibClose.setOnClickListener(v -> DialogManager.getInstance().hide(mDialog));
        // A null list leaves only the title and close button.
        if (payWayList != null) {
            for (PayWayInfo payWay : payWayList) {
                TextView row = new TextView(activity);
                row.setText(payWay.getName());
                row.setTextSize(15);
                row.setTextColor(0xFF333333);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Tools.dp2px converts dp to pixels for the 16dp side padding, the 12dp icon gap
                // and the 52dp row height.
                row.setPadding(Tools.dp2px(16), 0, Tools.dp2px(16), 0);
                row.setCompoundDrawablePadding(Tools.dp2px(12));
                // A value of 0 means no icon, and the row then shows text only.
                if (payWay.getImagePaht() != 0) {
                    // Relative drawables put the icon at the start edge, so it flips in
                    // right-to-left layouts.
                    row.setCompoundDrawablesRelativeWithIntrinsicBounds(payWay.getImagePaht(), 0, 0, 0);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().hide(mDialog);
                        if (callback != null) {
                            // The callback receives getPayType(), not the row's index in the list.
                            callback.onPayWay(payWay.getPayType());
                        }
                    }
                });
                llList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dp2px(52)));
            }
        }
    }

    public void show() {
        DialogManager.getInstance().show(mDialog);
    }

    public interface OnPayWayCallback {
        void onPayWay(int payWay);
    }
}
