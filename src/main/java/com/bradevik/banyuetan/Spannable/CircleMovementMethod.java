/*
 * Makes ClickableSpans in a TextView respond to taps. On ACTION_DOWN it maps the touch point to a
 * character offset, remembers the spans there and paints a pressed background over the first one.
 * ACTION_UP fires that span's onClick, and both UP and CANCEL clear the pressed state. One
 * instance keeps the pressed span between events, so it follows one gesture at a time.
 */
package com.bradevik.banyuetan.Spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让 TextView 里的 ClickableSpan（如 SpannableClickable）响应点击：
 * 按下时给被点的文字加上选中背景色，抬起时去掉背景并触发点击。
 */
public class CircleMovementMethod extends BaseMovementMethod {

    /**
     * ARGB color given to the BackgroundColorSpan that is added on press.
     */
    private final int clickDownColor;
    /**
     * The highlight span currently in the buffer, kept so clearPressed removes exactly this
     * object; null when nothing is pressed.
     */
    private BackgroundColorSpan mBgSpan;
    /**
     * Clickable spans under the last ACTION_DOWN; only index 0 is highlighted and clicked, and
     * clearPressed sets this back to null.
     */
    private ClickableSpan[] mClickLinks;

    /**
     * @param clickDownColor 按下时的背景色
     */
    public CircleMovementMethod(int clickDownColor) {
        this.clickDownColor = clickDownColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll; e.g. a touch at x=120 with 16px total left padding and scrollX 0 gives
            // layout x=104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // The layout is null before the TextView has been laid out, so the touch cannot be
            // mapped to a character.
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range at off returns every clickable span that covers that offset,
            // including spans that start or end there.
            mClickLinks = buffer.getSpans(off, off, ClickableSpan.class);
            if (mClickLinks.length > 0) {
                Selection.setSelection(buffer, buffer.getSpanStart(mClickLinks[0]), buffer.getSpanEnd(mClickLinks[0]));
                mBgSpan = new BackgroundColorSpan(clickDownColor);
                buffer.setSpan(mBgSpan, buffer.getSpanStart(mClickLinks[0]), buffer.getSpanEnd(mClickLinks[0]),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Returning true claims the gesture, so the MOVE and UP events that follow come
                // back here.
                return true;
            }
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            boolean handled = false;
            if (mClickLinks != null && mClickLinks.length > 0) {
                mClickLinks[0].onClick(widget);
                handled = true;
            }
            // Runs after onClick, so the highlight and selection go away whether or not a span was
            // clicked.
            clearPressed(buffer);
            return handled;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Keeps consuming moves while a span is pressed, so the final UP still reaches this
            // method.
            return mClickLinks != null && mClickLinks.length > 0;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(buffer);
        }
        return false;
    }

    /**
     * Removes the highlight span, forgets the pressed spans and clears the selection; with nothing
     * pressed it only clears the selection.
     */
    private void clearPressed(Spannable buffer) {
        if (mBgSpan != null) {
            buffer.removeSpan(mBgSpan);
            mBgSpan = null;
        }
        mClickLinks = null;
        Selection.removeSelection(buffer);
    }
}
