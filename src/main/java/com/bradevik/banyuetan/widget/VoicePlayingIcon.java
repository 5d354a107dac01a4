/*
 * Draws BAR_COUNT bars, each as wide as the gap after it, whose heights cycle through mHeights
 * while playing. start posts mTick, which advances mFrame, redraws and reposts itself every
 * FRAME_MS for as long as isPlaying holds. stop and detaching from the window both remove the
 * pending tick; stop also resets the frame and draws every bar at a fixed low height.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正在播放图标：几根竖条，start() 后高低跳动，stop() 后静止。
 */
public class VoicePlayingIcon extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_MS = 120;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mHeights = {0.4f, 0.8f, 0.6f, 1.0f};
    private boolean isPlaying;
    private int mFrame;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            invalidate();
            if (isPlaying) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VoicePlayingIcon(Context context) {
        this(context, null);
    }

    public VoicePlayingIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayingIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void start() {
        if (!isPlaying) {
            isPlaying = true;
            // The isPlaying guard keeps a second start from posting another tick chain, which
            // would double the frame rate.
            post(mTick);
        }
    }

    public void stop() {
        isPlaying = false;
        removeCallbacks(mTick);
        mFrame = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Four bars and three gaps share the width as seven equal slots; for example, 70 px gives
        // 10 px bars at offsets 0, 20, 40 and 60.
        float barWidth = width / (BAR_COUNT * 2f - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each frame gives every bar the height its right-hand neighbour had, so the pattern
            // appears to travel across the bars.
            float h = mHeights[(i + mFrame) % BAR_COUNT];
            if (!isPlaying) {
                h = 0.3f;
            }
            float left = getPaddingLeft() + i * barWidth * 2;
            float bottom = getPaddingTop() + height;
            canvas.drawRect(left, bottom - height * h, left + barWidth, bottom, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
