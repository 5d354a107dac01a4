/*
 * Lazily created singleton that builds DialogView instances through overloads that fill in a
 * default style and gravity. show and hide act only when the dialog's current showing state calls
 * for it.
 */
package com.bradevik.banyuetan.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.widget.DialogView;

/**
 * 创建、显示、隐藏 DialogView。不给样式时用 R.style.Theme_Dialog，不给位置时居中。
 */
public class DialogManager {

    /**
     * volatile makes the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile DialogManager mInstance;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (mInstance == null) {
            synchronized (DialogManager.class) {
                if (mInstance == null) {
                    mInstance = new DialogManager();
                }
            }
        }
        return mInstance;
    }

    public DialogView initView(Context context, int layout) {
        return initView(context, layout, R.style.Theme_Dialog, Gravity.CENTER);
    }

    public DialogView initView(Context context, int layout, int gravity) {
        return initView(context, layout, R.style.Theme_Dialog, gravity);
    }

    /**
     * Every overload ends here, so each call creates a new dialog; callers must keep the returned
     * view to show and hide it later.
     */
    public DialogView initView(Context context, int layout, int style, int gravity) {
        return new DialogView(context, layout, style, gravity);
    }

    /**
     * @param fullScreen 1：窗口铺满屏幕
     */
    public DialogView initView(Context context, int layout, int style, int gravity, int fullScreen) {
        DialogView dialogView = initView(context, layout, style, gravity);
        // Any other value keeps the window size that DialogView set; when getWindow returns null
        // the layout change is skipped.
        if (fullScreen == 1 && dialogView.getWindow() != null) {
            dialogView.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialogView;
    }

    public void show(DialogView view) {
        if (view != null && !view.isShowing()) {
            view.show();
        }
    }

    public void hide(DialogView view) {
        if (view != null && view.isShowing()) {
            view.dismiss();
        }
    }
}
