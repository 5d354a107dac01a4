/*
 * Works out where to show a popup so that it stays on screen. It measures the popup and compares
 * its size with the space left between the given point and the screen edges, which come from
 * DisplayMetrics.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;
import android.view.View;

public class PopupWindowUtil {

    /**
     * 计算PopupWindow位置
     *
     * @param anchorView     锚定view
     * @param view           popView
     * @param xOff           锚点X坐标
     * @param yOff           锚点Y坐标
     * @return 最终位置
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View view, final int xOff, final int yOff) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorLoc[0] = xOff;
        anchorLoc[1] = yOff;

        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        int screenWidth = getScreenWidth(anchorView.getContext());

        // 判断需要向上弹出还是向下弹出显示
        view.measure(0, 0);
        // measure(0, 0) passes unspecified specs, so these are the popup's natural size.
        final int pHeigth = view.getMeasuredHeight();
        final int pWidth = view.getMeasuredWidth();

        // Example: a screen 1920 high, yOff 1700 and a popup 400 high leave 220 below, so the
        // popup opens upward at y 1300. If the space below exactly equals the popup height, it
        // stays below.
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] < pHeigth);
        // The test is strict: with exactly pWidth of room to the right, the popup flips left so
        // that its right edge sits at xOff.
        boolean isNeedShowRight = (screenWidth - anchorLoc[0] > pWidth);

        if (isNeedShowUp) {
            windowPos[1] = anchorLoc[1] - pHeigth;
        } else {
            windowPos[1] = anchorLoc[1] ;
        }
        if (isNeedShowRight) {
            windowPos[0] = anchorLoc[0] ;
        } else {
            windowPos[0] = anchorLoc[0] - pWidth;
        }
        return windowPos;
    }

    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
