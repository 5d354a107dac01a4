/*
 * Makes the image view square by measuring the width from the parent's spec and then measuring the
 * ImageView again with that width as an exact spec in both directions.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形图片控件，高度取测得的宽度
 */
public class DirectImageView extends ImageView {

    public DirectImageView(Context context) {
        super(context);

    }

    public DirectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize with a minimum of 0 returns the spec's size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so in an unbounded parent the view ends up 0 by 0. An exact width of
        // 300 gives 300 by 300.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                childWidthSize, MeasureSpec.EXACTLY);
        // Passing both exact specs to ImageView lets its own measuring run with fixed sides, and
        // its result replaces the dimensions set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
