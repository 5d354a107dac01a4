/*
 * Draws banner indicators as rounded rectangles in one row, with the current page drawn at the
 * selected width and the rest at the normal width. Sizes, colours and the current position come
 * from the banner library's indicator config. With one page or none it keeps the base measurement
 * and draws nothing.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bradevik.banyuetan.utils.log.LogUtils;
import com.youth.banner.indicator.BaseIndicator;

/**
 * 矩形指示器
 * Rectangle indicator
 */
public class MyRectangleIndicator extends BaseIndicator {

    public MyRectangleIndicator(Context context) {
        this(context, null);
    }

    public MyRectangleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRectangleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        // Example: 3 pages, space 10, normal width 20, selected width 40 and left margin 0 give 1
        // * 10 + 20 * 2 + 40 + 0 = 90.
        int width = (count - 2) * config.getIndicatorSpace() + config.getNormalWidth() * (count - 1) + config.getSelectedWidth() + config.getMargins().leftMargin;
        LogUtils.e(width+"----width---");
        setMeasuredDimension(width, config.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        // left holds the x of the rectangle being drawn; each branch below recomputes it from i
        // instead of adding to the previous value.
        float left = 0;

        boolean isSelectedDraw = false;

        for (int i = 0; i < count; i++) {

            RectF rectF;
            if (config.getCurrentPosition() == i) {
                mPaint.setColor(config.getSelectedColor());

                if (i == 0) {
                    rectF = new RectF(left, 0, left + config.getSelectedWidth(), config.getHeight());
                } else {

                    // Rectangles before the selected one sit at i * (normal + space), so the
                    // selected one starts where a normal one would.
                    left = (config.getNormalWidth() + config.getIndicatorSpace()) * i;
                    rectF = new RectF(left, 0, left + config.getSelectedWidth(), config.getHeight());
                }
                isSelectedDraw = true;
            } else {

                mPaint.setColor(config.getNormalColor());
                if (i == 0) {
                    left = 0;
                } else {
                    if (isSelectedDraw) {
                        // After the selected rectangle, each one is pushed right by the selected
                        // rectangle's extra width. Example: normal 20, space 10, selected 40 and
                        // current 1 put the rectangles at 0-20, 30-70 and 1 * 30 + 40 + 10 = 80 to
                        // 100.
                        left = (i - 1) * (config.getNormalWidth() + config.getIndicatorSpace()) + config.getSelectedWidth() + config.getIndicatorSpace();
                    } else {
                        left = (config.getNormalWidth() + config.getIndicatorSpace()) * i;
                    }
                }
                rectF = new RectF(left, 0, left + config.getNormalWidth(), config.getHeight());
            }

            canvas.drawRoundRect(rectF, config.getRadius(), config.getRadius(), mPaint);
        }
    }
}
