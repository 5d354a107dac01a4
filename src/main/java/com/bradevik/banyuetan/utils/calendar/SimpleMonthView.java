/*
 * Draws each day cell of a month calendar built on the haibin calendar library: a filled circle
 * behind selected or marked days, then the day number on top. The marker text chooses the look:
 * "打卡" and "补卡" get a green selection circle, "异常" an orange one, "当天" a blue one, and "补卡" also
 * gets a star bitmap centred in the cell. onPreviewHook sets mRadius from the cell size, and every
 * circle drawn later uses it. The paints built in the constructor are shared by all cells and
 * recoloured on each call.
 */
package com.bradevik.banyuetan.utils.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bradevik.banyuetan.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SimpleMonthView extends MonthView {

    /**
     * Circle radius in pixels: two fifths of the shorter cell side, with integer division first,
     * so a 100x80 cell gives 80/5=16, then 16*2=32.
     */
    private int mRadius;
    private Paint mPointPaint = new Paint();
    private float mCircleRadius;
    private float mPointRadius;
    private int mPadding;
    private float mSchemeBaseLine;
    /**
     * White, bold, centred, 16dp text; onDrawText sets its colour before every draw, so the colour
     * left from the previous cell never shows.
     */
    private Paint mCurMonthTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();

    public SimpleMonthView(Context context) {
        super(context);

        mCurMonthTextPaint.setAntiAlias(true);
        mCurMonthTextPaint.setStyle(Paint.Style.FILL);
        mCurMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthTextPaint.setColor(0xffffffff);
        mCurMonthTextPaint.setFakeBoldText(true);

        mCurMonthTextPaint.setTextSize(dipToPx(context, 16));

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(0xffff0000);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(0xffffffff);

        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Measured with mSchemeBasicPaint's default text size, because no size is set on that
        // paint: circle radius, minus the descent, plus half the full font height, plus 1dp.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }


    @Override
    protected void onPreviewHook() {
        // Recomputed here from mItemWidth and mItemHeight, so a change in cell size changes the
        // circles.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // FILL makes the scheme and selection circles solid discs.
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setStyle(Paint.Style.FILL);


    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Centre of the cell, from its top-left corner (x, y).
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if (hasScheme) {

            // A marked day whose scheme is none of the four strings gets no selection circle.
            if (calendar.getScheme().equals("打卡")) {
                //如果单独标记颜色、使用自己的paint即可
                mSelectedPaint.setColor(0xff86E05A);
                // The colour is set on every call because mSelectedPaint is shared and the
                // previous cell may have left another colour on it.
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);

            } else if (calendar.getScheme().equals("补卡")) {
                //如果单独标记颜色、使用自己的paint即可
                mSelectedPaint.setColor(0xff86E05A);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            } else if (calendar.getScheme().equals("异常")) {
                //如果单独标记颜色、使用自己的paint即可
                mSelectedPaint.setColor(0xffFF5722);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            } else if (calendar.getScheme().equals("当天")) {
                //如果单独标记颜色、使用自己的paint即可
                mSelectedPaint.setColor(0xff2196F3);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }

        } else {
            // A selected day without a marker gets a white disc.
            mSelectedPaint.setColor(0xffffffff);
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        // The result goes back to MonthView; false is returned on every branch.
        return false;
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    /**
     * Only the style of mSchemePaint is set in this class, so the colour is whatever the base
     * class has put on it.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        canvas.drawCircle(cx, cy, mRadius, mSchemePaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine comes from the base class and is relative to the cell top, so y is added.
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;

        if (hasScheme) {

            // For days outside the current month, mOtherMonthTextPaint is used, and its colour is
            // not changed here.
            if (calendar.getScheme().equals("打卡")) {
                //如果单独标记颜色、使用自己的paint即可
                mCurMonthTextPaint.setColor(0xffffffff);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

            } else if (calendar.getScheme().equals("补卡")) {
                //补卡日期在格子中心绘制星标图片
                int cx1 = x + mItemWidth / 2;
                int cy1 = y + mItemHeight / 2;

                // The star is decoded from resources on every call for each "补卡" cell.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_star);

                // Centred by taking half the bitmap size from the cell centre, e.g. cell x=0,
                // width 100, bitmap 40 wide gives left=50-20=30; it is drawn before the number so
                // the number sits on top.
                canvas.drawBitmap(bitmap, cx1-bitmap.getWidth()/2, cy1-bitmap.getHeight()/2, mCurMonthTextPaint);
                mCurMonthTextPaint.setColor(0xffffffff);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

            } else if (calendar.getScheme().equals("异常")) {
                //如果单独标记颜色、使用自己的paint即可
                mCurMonthTextPaint.setColor(0xffffffff);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);


            } else if (calendar.getScheme().equals("当天")) {
                //如果单独标记颜色、使用自己的paint即可
                mCurMonthTextPaint.setColor(0xffffffff);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }

        } else {
            // Unmarked days use grey text.
            mCurMonthTextPaint.setColor(0xff666666);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 7dp at density 1.5 is
        // 10.5+0.5=11.
        return (int) (dip * scale + 0.5f);
    }
}
