/*
 * Dialog that sets its content from a layout, stretches its window to full width with wrap-content
 * height, and docks it by the given gravity.
 */
package com.bradevik.banyuetan.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局的弹窗：按给定样式创建，内容为 layout，窗口宽度铺满、按 gravity 停靠。由 DialogManager 创建。
 */
public class DialogView extends Dialog {

    public DialogView(Context context, int layout, int style, int gravity) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A gravity of 0 falls back to centre, so callers without a gravity get a centred
            // dialog.
            layoutParams.gravity = gravity == 0 ? Gravity.CENTER : gravity;
            window.setAttributes(layoutParams);
        }
    }
}
