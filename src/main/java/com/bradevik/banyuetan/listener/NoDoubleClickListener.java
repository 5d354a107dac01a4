/*
 * Accepts a click only if enough time has passed since the last accepted click, and passes only
 * accepted clicks to onNoDoubleClick.
 */
package com.bradevik.banyuetan.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击的点击监听：两次点击间隔小于 MIN_CLICK_DELAY_TIME 时，后一次被丢弃。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    /**
     * 两次有效点击之间的最小间隔（毫秒）
     */
    public static final int MIN_CLICK_DELAY_TIME = 800;

    /**
     * -1 表示还没有点击过，所以第一次点击总是有效
     */
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        // elapsedRealtime does not change when the wall clock is set. Rejected clicks do not
        // update lastClickTime, so clicks at 1000, 1500 and 1800 ms accept the first and the
        // third, since 1800 - 1000 = 800.
        long currentTime = SystemClock.elapsedRealtime();
        if (lastClickTime < 0 || currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
