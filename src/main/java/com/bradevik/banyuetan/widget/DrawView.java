/*
 * Finger-drawing surface that keeps every stroke as its own path, together with the pen width in
 * effect when the stroke began. Touch events grow the newest path. undo and redo move strokes
 * between a drawn stack and an undone stack, and onDraw replays the drawn stack.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿纸：手指画线，可撤销、恢复、清空，可设笔宽。
 */
public class DrawView extends View {

    /**
     * Each stroke keeps its own width, so changing the pen width later does not redraw earlier
     * strokes.
     */
    private static class Stroke {
        final Path path;
        final float width;

        Stroke(Path path, float width) {
            this.path = path;
            this.width = width;
        }
    }

    /**
     * One paint is shared by all strokes; onDraw sets its width just before each path is drawn.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Stroke> mStrokes = new ArrayList<>();
    /**
     * Strokes removed by undo, with the most recent one last. A new stroke or clear empties it.
     */
    private final List<Stroke> mUndone = new ArrayList<>();
    private Path mCurrent;
    private float mPaintWidth;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFF333333);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Default pen width is 5dp, which is 15px at density 3.
        mPaintWidth = 5 * getResources().getDisplayMetrics().density;
    }

    /**
     * 笔宽（dp）
     */
    public void setPaintWidth(int width) {
        // Affects only strokes started after this call.
        mPaintWidth = width * getResources().getDisplayMetrics().density;
    }

    public void undo() {
        if (!mStrokes.isEmpty()) {
            // Taking from the end of one list and adding to the end of the other makes redo
            // restore strokes in reverse order of undo.
            mUndone.add(mStrokes.remove(mStrokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!mUndone.isEmpty()) {
            mStrokes.add(mUndone.remove(mUndone.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        mStrokes.clear();
        mUndone.clear();
        // Dropping the current path means later MOVE events of a gesture in progress draw nothing.
        mCurrent = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Path();
                mCurrent.moveTo(x, y);
                // The stroke is stored at touch-down and its path keeps growing, so the line shows
                // while the finger is still moving.
                mStrokes.add(new Stroke(mCurrent, mPaintWidth));
                // 画了新的一笔，之前撤销的不能再恢复
                mUndone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Guards against MOVE events arriving with no DOWN first, for example after clear.
                if (mCurrent != null) {
                    mCurrent.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrent = null;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the whole gesture; otherwise MOVE and UP events would not arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : mStrokes) {
            mPaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, mPaint);
        }
    }
}
