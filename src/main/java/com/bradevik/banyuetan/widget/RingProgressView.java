/*
 * Draws a full background ring and, over it, a round-capped arc showing the progress, starting at
 * the top and running clockwise. setProgress clamps the value to 0..100 and redraws. onDraw fits
 * both rings inside the padding, inset by half the stroke width so the stroke stays inside the
 * view.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出百分比（0~100）。
 */
public class RingProgressView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0xFFEEEEEE);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFFC51724);
    }

    /**
     * @param progress 百分比 0~100
     */
    public void setProgress(float progress) {
        // Out-of-range input is clamped: 130 draws a full ring, and -5 is treated as 0.
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // Angle -90 is twelve o'clock in the canvas's clockwise angles, so 25 percent sweeps 90
        // degrees to three o'clock.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mProgressPaint);
    }
}
