// Stand-in for CalendarView (com.haibin.calendarview.CalendarView), a month calendar library no
// registry serves. A week-day bar over one MonthView showing one month at a time. The MonthView
// subclass is named in the layout by the attribute month_view (full class name, with or without a
// namespace, e.g. month_view="com.example.MyMonthView"); it must have a (Context) constructor.
// Without it a plain grid of day numbers is drawn. Today is selected at start; scrollToPre /
// scrollToNext change the month (OnMonthChangeListener hears year and month, then the first day,
// or today in today's month, is selected with isClick false); a tapped day is selected and reported
// with isClick true. Days carry the schemes set with setSchemeDate, keyed by Calendar.toString().
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private static final String TAG = "CalendarView";
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * This stub never calls onCalendarOutOfRange because it has no allowed date range. The library
     * calls it when a tapped day lies outside the range set on the view.
     */
    public interface OnCalendarSelectListener {
        /** A day outside the allowed range was tapped. */
        void onCalendarOutOfRange(Calendar calendar);

        /** A day was selected, by a tap (isClick true) or by the view itself (isClick false). */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final MonthView mMonthView;
    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;
    private int mShownYear;
    private int mShownMonth;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarSelectListener mSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mShownYear = mCurYear;
        mShownMonth = mCurMonth;

        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setTextSize(12);
            tv.setTextColor(0xff999999);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            weekBar.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMonthView = createMonthView(context, attrs);
        mMonthView.mParent = this;
        addView(mMonthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMonthView.mSelected = day(mCurYear, mCurMonth, mCurDay, true);
        showMonth();
    }

    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        String className = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("month_view".equals(attrs.getAttributeName(i))) {
                    className = attrs.getAttributeValue(i);
                }
            }
        }
        if (className != null && className.length() > 0) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                Log.e(TAG, "month_view " + className + " cannot be created", e);
            }
        }
        return new PlainMonthView(context);
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    /** Replaces all marks; each map value carries its day, scheme text and colour. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<String, Calendar>() : new HashMap<>(schemes);
        showMonth();
    }

    public void scrollToPre() {
        if (mShownMonth == 1) {
            mShownYear--;
            mShownMonth = 12;
        } else {
            mShownMonth--;
        }
        onMonthChanged();
    }

    public void scrollToNext() {
        if (mShownMonth == 12) {
            mShownYear++;
            mShownMonth = 1;
        } else {
            mShownMonth++;
        }
        onMonthChanged();
    }

    private void onMonthChanged() {
        boolean thisMonth = mShownYear == mCurYear && mShownMonth == mCurMonth;
        Calendar selected = day(mShownYear, mShownMonth, thisMonth ? mCurDay : 1, true);
        mMonthView.mSelected = selected;
        showMonth();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShownYear, mShownMonth);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(selected, false);
        }
    }

    /**
     * A tapped day from the previous or next month is selected here, but the shown month stays the
     * same. The library instead pages to that day's month.
     */
    void onDayClicked(Calendar calendar) {
        mMonthView.mSelected = calendar;
        mMonthView.invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, true);
        }
    }

    /** Rebuilds the 42 cells of the shown month: trailing days of the month before, the month, leading days of the next. */
    private void showMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShownYear, mShownMonth - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        List<Calendar> items = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            int year = c.get(java.util.Calendar.YEAR);
            int month = c.get(java.util.Calendar.MONTH) + 1;
            items.add(day(year, month, c.get(java.util.Calendar.DAY_OF_MONTH),
                    year == mShownYear && month == mShownMonth));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mMonthView.mItems = items;
        mMonthView.invalidate();
    }

    private Calendar day(int year, int month, int dayOfMonth, boolean currentMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        calendar.setCurrentMonth(currentMonth);
        Calendar mark = mSchemes.get(calendar.toString());
        if (mark != null) {
            calendar.setScheme(mark.getScheme());
            calendar.setSchemeColor(mark.getSchemeColor());
        }
        return calendar;
    }

    /** The grid used when the layout names no month_view: day numbers and a dot under marked days. */
    private static class PlainMonthView extends MonthView {

        private final android.graphics.Paint mTextPaint = new android.graphics.Paint();

        PlainMonthView(Context context) {
            super(context);
            mTextPaint.set(mOtherMonthTextPaint);
            mTextPaint.setColor(0xff333333);
        }

        @Override
        protected void onPreviewHook() {
        }

        @Override
        protected void onLoopStart(int x, int y) {
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2.5f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    calendar.isCurrentMonth() ? mTextPaint : mOtherMonthTextPaint);
        }
    }
}
