// Stand-in for CalendarView's (com.haibin.calendarview) month grid renderer, a library no registry
// serves. It lays the shown month out as 6 rows of 7 days (Sunday first) and, for every cell, calls
// the hooks a subclass overrides to draw it: onLoopStart, then onDrawSelected for the selected day
// (its return value says whether the scheme layer is drawn on top), onDrawScheme for a marked day,
// and onDrawText. onPreviewHook runs before each pass, once the cell size is known. A tap on a
// cell selects that day through the owning CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class MonthView extends View {

    /** Width and height of one day cell, in pixels. */
    protected int mItemWidth;
    protected int mItemHeight;
    /** Text baseline inside a cell, measured from the cell's top. */
    protected float mTextBaseLine;
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();

    CalendarView mParent;
    List<Calendar> mItems;
    Calendar mSelected;

    public MonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        mOtherMonthTextPaint.setAntiAlias(true);
        mOtherMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mOtherMonthTextPaint.setColor(0xffcccccc);
        mOtherMonthTextPaint.setTextSize(textSize);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xff2196f3);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x50cfcfcf);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowHeight = (int) (52 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, rowHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint.FontMetrics metrics = mOtherMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = calendar.sameDay(mSelected);
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
            }
            if (hasScheme && drawScheme) {
                if (calendar.getSchemeColor() != 0) {
                    mSchemePaint.setColor(calendar.getSchemeColor());
                }
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /**
     * In this stub only scrollToPre and scrollToNext change the month, and a swipe does nothing.
     * In the library, a swipe on its month pager moves between months.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems == null || mItemWidth == 0 || mItemHeight == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / mItemWidth);
            int row = (int) (event.getY() / mItemHeight);
            int index = row * 7 + column;
            if (column >= 0 && column < 7 && index >= 0 && index < mItems.size() && mParent != null) {
                mParent.onDayClicked(mItems.get(index));
            }
        }
        return true;
    }

    /** Called before the cells are drawn, once mItemWidth and mItemHeight are set. */
    protected abstract void onPreviewHook();

    /** Called for each cell before its layers; (x, y) is the cell's top left corner. */
    protected abstract void onLoopStart(int x, int y);

    /**
     * Draws the selection of the selected day. Returns whether the scheme layer should still be
     * drawn over it (only asked when the day has a scheme).
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the mark of a day that has a scheme; mSchemePaint carries the day's scheme colour. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
