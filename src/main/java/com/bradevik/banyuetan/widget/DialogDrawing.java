/*
 * Presents a full-screen, see-through drawing overlay over an activity. The constructor configures
 * the dialog window and the DrawView, and the buttons map to the view's undo, redo and clear.
 * Closing clears the canvas and then hides the dialog, so the next show starts blank.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.utils.UIHelper;

import java.util.Objects;

public class DialogDrawing {

    private DrawView mDrawView;
    private DialogView dialogView;
    private ImageView mIvRepeal;
    private ImageView mIvRecover;
    private ImageView mIvClear;
    private ImageView mIvClose;

    public DialogDrawing(Activity activity) {
        dialogView = DialogManager.getInstance().initView(activity, R.layout.activity_drawing, 1, Gravity.CENTER);
        mDrawView = dialogView.findViewById(R.id.draw);
        mIvRepeal = dialogView.findViewById(R.id.iv_repeal);
        mIvRecover = dialogView.findViewById(R.id.iv_recover);
        mIvClear = dialogView.findViewById(R.id.iv_clear);
        mIvClose = dialogView.findViewById(R.id.iv_close);

        // A transparent window background, a full-screen layout and translucent status and
        // navigation bars let the half-transparent layout background cover the whole screen.
        // requireNonNull throws if the dialog has no window, so the later unchecked calls can rely
        // on it.
        Objects.requireNonNull(dialogView.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        dialogView.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogView.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialogView.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        ViewGroup llDrawing = dialogView.findViewById(R.id.ll_drawing);
        llDrawing.getBackground().setAlpha(125);//设置背景透明度\半透明 为 125
        // Inserted at index 0, ahead of the layout's existing children, because the translucent
        // status bar lets content reach the top edge of the screen.
        View statusView = UIHelper.createStatusView(activity, 0);
        llDrawing.addView(statusView, 0);//将自定义的状态栏添加到布局顶部

        // The stroke width is set once here; no button changes it.
        mDrawView.setPaintWidth(5);

        initListener();
    }

    private void initListener() {
        mIvRepeal.setOnClickListener(v -> mDrawView.undo());
        mIvRecover.setOnClickListener(v -> mDrawView.redo());
        mIvClear.setOnClickListener(v -> mDrawView.clear());
        // hide() is private, so this close button is the only path inside the class that hides the
        // overlay, and it always clears first.
        mIvClose.setOnClickListener(v -> {
            mDrawView.clear();//关闭弹窗时先清屏
            hide();
        });
    }

    /**
     * 显示弹窗
     */
    public void show() {
        DialogManager.getInstance().show(dialogView);
    }

    /**
     * 关闭弹窗
     */
    private void hide() {
        DialogManager.getInstance().hide(dialogView);
    }

    /**
     * 设置是否可取消
     */
    public void setCancelable(boolean cancelable) {
        dialogView.setCancelable(cancelable);
    }

}
