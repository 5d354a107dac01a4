/*
 * Shows text capped at MAX_LINES lines, with a toggle label below that appears only when the text
 * runs past that cap. Tapping the toggle flips isExpand through setExpand, which lifts or restores
 * the line cap and relabels the toggle, and then tells the listener the new state. setText
 * rechecks overflow twice, once at once and once after the next layout pass, because the line
 * count is only known after the text has been laid out.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的正文：超过几行时收起并显示"全文"，点后展开显示"收起"，状态变化时回调。
 */
public class ExpandTextView extends LinearLayout {

    private static final int MAX_LINES = 4;

    private TextView mTvContent;
    private TextView mTvToggle;
    /**
     * False at start, so new text shows collapsed. setText does not reset it, so text set later
     * keeps whatever state was set before.
     */
    private boolean isExpand;
    private ExpandStatusListener mListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTvContent = new TextView(context);
        mTvContent.setTextSize(15);
        mTvContent.setTextColor(0xFF333333);
        mTvContent.setLineSpacing(0, 1.2f);
        mTvContent.setMaxLines(MAX_LINES);
        mTvToggle = new TextView(context);
        mTvToggle.setTextSize(14);
        mTvToggle.setTextColor(0xFF4A6FA5);
        mTvToggle.setPadding(0, (int) (4 * getResources().getDisplayMetrics().density), 0, 0);
        mTvToggle.setVisibility(GONE);
        addView(mTvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mTvToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
                if (mListener != null) {
                    mListener.statusChange(isExpand);
                }
            }
        });
    }

    public void setText(String text) {
        mTvContent.setText(text);
        // 布局完成后才知道行数
        mTvContent.post(new Runnable() {
            @Override
            public void run() {
                updateToggle();
            }
        });
        // This immediate check sees the line count from the last layout, which may still belong to
        // the old text; the posted run corrects it.
        updateToggle();
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        mTvContent.setMaxLines(expand ? Integer.MAX_VALUE : MAX_LINES);
        updateToggle();
    }

    private void updateToggle() {
        // Example: a six-line text gives overflow true and shows the toggle, while a three-line
        // text hides it whether expanded or not.
        boolean overflow = mTvContent.getLineCount() > MAX_LINES;
        mTvToggle.setVisibility(overflow ? VISIBLE : GONE);
        mTvToggle.setText(isExpand ? "收起" : "全文");
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        mListener = listener;
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }
}
