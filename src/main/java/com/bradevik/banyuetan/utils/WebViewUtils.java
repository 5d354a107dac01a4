/*
 * Keeps the content view's bottom edge above the soft keyboard in full-screen layouts. A global
 * layout listener on the first child of android.R.id.content measures the visible window frame.
 * When the bottom moves, the child's height is set to the visible height or reset to MATCH_PARENT.
 * The instance is held only by the listener it registers, so it lives as long as that view tree.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 网页页面在沉浸式（内容延伸到状态栏）时 adjustResize 不生效，软键盘会挡住网页里的输入框。
 * assistActivity 监听可见区域变化，按软键盘弹出后的可见高度调整页面内容的高度。
 */
public class WebViewUtils {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * The last visible bottom seen; it starts at 0, so the first layout pass always runs the
     * resize check.
     */
    private int usableHeightPrevious;

    /**
     * 在 setContentView 之后调用
     */
    public static void assistActivity(Activity activity) {
        new WebViewUtils(activity);
    }

    private WebViewUtils(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Requires setContentView to have run, so that the content frame has a child with
        // FrameLayout params.
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Only a change in the visible bottom triggers work, which keeps the requestLayout below
        // from looping through this same listener.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter of the root height counts as the keyboard: a root of
            // 2000 px and a visible bottom of 1200 give 800 > 500, so the child height becomes
            // 1200.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 软键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 软键盘收起
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // r.bottom is used rather than the frame's height, so the top inset under a transparent
        // status bar still counts as usable.
        return r.bottom;
    }
}
