/*
 * Turns every AppBarLayout offset callback into one of three states and calls onStateChanged only
 * when the state differs from the last one delivered, so subclasses see transitions instead of
 * every scroll step.
 */
package com.bradevik.banyuetan.listener;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 把 AppBarLayout 的偏移量换算成 展开 / 折叠 / 中间 三种状态，只在状态变化时回调。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        /**
         * 展开
         */
        EXPANDED,
        /**
         * 折叠
         */
        COLLAPSED,
        /**
         * 中间状态
         */
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // Offsets are 0 when fully expanded and negative while scrolling up; with a total range of
        // 300, -300 gives COLLAPSED and -150 gives IDLE.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
