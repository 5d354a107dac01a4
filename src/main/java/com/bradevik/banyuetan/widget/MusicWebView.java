/*
 * A WebView that also feeds each touch event to a GestureDetector. Vertical drags past a small
 * threshold are reported to a MusicWebViewListener as scrollUp or scrollDown, and normal WebView
 * touch handling stays in place.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MusicWebView extends WebView {

    /**
     * Set by init, which every constructor calls; onTouchEvent relies on it being non-null.
     */
    private GestureDetector mGestureDetector;
    private static final int FLING_MIN_DISTANCE = 25;
    private static final int FLING_MIN_VELOCITY = 0;
    private MusicWebViewListener mListener;

    /**
     * This constructor calls init to create the detector, as the other constructors do.
     */
    public MusicWebView(Context context) {
        super(context);
        init();
    }

    public MusicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MusicWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public MusicWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    public void init() {
        GestureListener mGestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);

        // The detector's result is ignored and the event always reaches WebView, so page scrolling
        // and taps behave as usual.
        return super.onTouchEvent(event);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //垂直方向滑动
            if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(distanceX) > FLING_MIN_VELOCITY) {
                if (null != mListener) {
                    mListener.scrollUp();
                }

            } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(distanceX) > FLING_MIN_VELOCITY) {
                if (null != mListener) {
                    mListener.scrollDown();
                }

            }
            // The scroll is always reported as consumed; the listener is optional and is skipped
            // when unset.
            return true;
        }
    }

    /**
     * 回调监听
     *
     * @param listener
     */
    public void setOnScrollUpOrDownListener(MusicWebViewListener listener) {
        mListener = listener;
    }

    public interface MusicWebViewListener {
        void scrollUp();

        void scrollDown();
    }
}
