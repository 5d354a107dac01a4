/*
 * Sizes the pager to the measured height of the child at the current item's index and forces that
 * as an exact height. When there is no such child or it measures 0, a fixed 400-pixel height is
 * used.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MatchHeightViewPager extends ViewPager {

    public MatchHeightViewPager(Context context) {
        super(context);
    }

    public MatchHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int currentItem = getCurrentItem();
        int maxSize = 0;
        // The adapter check keeps currentItem below the item count before the child lookup.
        if (count > 0 && null != getAdapter() && getAdapter().getCount() > currentItem) {
            View child = getChildAt(currentItem);
            if (null != child) {
                // UNSPECIFIED lets the child report its full content height instead of being held
                // to the pager's height.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h >= maxSize) maxSize = h;
            }
        }
        if (maxSize == 0) {
            maxSize = 400;
        }
        int h = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }
}
