/*
 * Lets touches reach the children as usual while also spotting a tap on the layout itself.
 * dispatchTouchEvent records where and when a press began. On release it calls the listener from
 * setOnMyClickListener if the finger moved less than the touch slop on both axes and lifted before
 * the long-press timeout. The children always see every event first, and the layout then reports
 * every event as handled.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 电子书正文容器：里面的网页照常滚动，轻点一下时回调 setOnMyClickListener 设置的监听。
 */
public class EBookRelativeLayout extends RelativeLayout {

    private OnClickListener mOnMyClickListener;
    /**
     * Scaled touch slop for this context, read once. A release counts as a tap only while both
     * axis offsets stay below it.
     */
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private long mDownTime;

    public EBookRelativeLayout(Context context) {
        this(context, null);
    }

    public EBookRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EBookRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMyClickListener(OnClickListener listener) {
        mOnMyClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                // Example: with a slop of 16 px, a press at (100, 200) and a release at (110, 205)
                // give offsets of 10 and 5, both below 16, so it is a tap as long as the release
                // also comes before the long-press timeout.
                boolean isTap = Math.abs(ev.getX() - mDownX) < mTouchSlop
                        && Math.abs(ev.getY() - mDownY) < mTouchSlop
                        && ev.getEventTime() - mDownTime < ViewConfiguration.getLongPressTimeout();
                if (isTap && mOnMyClickListener != null) {
                    mOnMyClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returning true for every event, whatever the children did, keeps the rest of the gesture
        // coming to this layout, so ACTION_UP always arrives here and the tap check always runs.
        return true;
    }
}
