/*
 * ViewPager whose page changes only through setCurrentItem calls. Touch events are neither
 * intercepted nor handled, so swiping does nothing. The one-argument switch jumps without
 * animation.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 作用：不能滑动的Viewpager
 */
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setCurrentItem(int item) {
        // Passes false so a plain page switch jumps at once instead of scrolling.
        super.setCurrentItem(item, false);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning false here and in onTouchEvent leaves gestures to the child views and ignores
        // drags on the pager itself.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
