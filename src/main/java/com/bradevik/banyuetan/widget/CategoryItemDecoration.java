/*
 * Draws a one-pixel divider under every RecyclerView row. getItemOffsets reserves the one-pixel
 * gap below each child, and onDraw paints into that gap, inset 16dp from the left padding.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 课程目录分隔线：每行下方一条 1px 细线。
 */
public class CategoryItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerHeight = 1;
    private final int mPaddingStart;

    public CategoryItemDecoration(Activity activity) {
        mPaint.setColor(0xFFEEEEEE);
        // Converts 16dp to pixels, so a density of 3 gives a 48px left inset.
        mPaddingStart = (int) (16 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Without this offset the line drawn at the child's bottom would sit on top of the next
        // row.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The line runs from the left padding plus the inset to the right padding edge,
            // covering pixel rows top to top + 1.
            c.drawRect(parent.getPaddingLeft() + mPaddingStart, top, right, top + mDividerHeight, mPaint);
        }
    }
}
