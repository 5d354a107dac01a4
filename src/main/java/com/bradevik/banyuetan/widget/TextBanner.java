/*
 * A ViewFlipper that shows one adapter row at a time. While auto-playing, every INTERVAL ms it
 * slides the current row up out of view while the next slides in from below. setAdapter links the
 * adapter back to this banner so that notifyDataChange can rebuild it. Each rebuild makes and
 * binds one view per item and restores auto-play if it was running. Auto-play starts only when
 * there are at least two rows.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 竖向轮播的文字条：每条由 Adapter 创建并绑定，自动播放时每隔几秒向上滚到下一条。
 */
public class TextBanner extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private Adapter mAdapter;

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: the incoming row moves from one height below
     * into place, and the outgoing row moves from its place to one height above.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mAdapter.mBanner = this;
        rebuild();
    }

    private void rebuild() {
        // Read before stopFlipping, which would clear it, so a banner that was running resumes
        // after the rebuild.
        boolean flipping = isFlipping();
        stopFlipping();
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Views are never reused: each rebuild creates a fresh view for every item.
            View view = mAdapter.onCreateView(this);
            mAdapter.onBindViewData(view, i);
            addView(view);
        }
        if (flipping) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopAutoPlay() {
        stopFlipping();
    }

    /**
     * 文字条的数据适配器
     */
    public abstract static class Adapter {
        private TextBanner mBanner;

        public abstract int getCount();

        public abstract View onCreateView(ViewGroup parent);

        public abstract void onBindViewData(View view, int position);

        /**
         * 数据变了，重建轮播内容
         */
        public void notifyDataChange() {
            if (mBanner != null) {
                mBanner.rebuild();
            }
        }
    }
}
