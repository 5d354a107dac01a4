/*
 * Draws the check-in tiers as evenly spaced dots on a horizontal line, with each tier's day count
 * above its dot and its amount, to two decimals, below. A tier counts as reached if its satisfied
 * flag is set or the completed days are at least its check-in days. Reached dots, their labels and
 * the segment leading into a reached tier take the highlight colour. setTierList and
 * setCompletedDays only store the value and invalidate, and onMeasure asks for 64 dp plus padding
 * in height, which the parent's spec may override.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bradevik.banyuetan.entity.CashOutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡档位时间轴：一条横线上按顺序排各档，档位上方写"N天"，下方写奖励金额；
 * 已达标（satisfied 或已打卡天数够）的档位点和连线着色。
 */
public class TimelineView extends View {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    private List<CashOutInfo.TierInfo> mTierList = new ArrayList<>();
    private int mCompletedDays;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(3 * mDensity);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTierList(List<CashOutInfo.TierInfo> tierList) {
        // Null is stored as an empty list, so onDraw needs no null check and simply draws nothing.
        mTierList = tierList == null ? new ArrayList<CashOutInfo.TierInfo>() : tierList;
        invalidate();
    }

    public void setCompletedDays(int completedDays) {
        mCompletedDays = completedDays;
        invalidate();
    }

    private boolean isReached(CashOutInfo.TierInfo tier) {
        return tier.isSatisfied() || mCompletedDays >= tier.getCheckinDays();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (64 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTierList.size();
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft() + 24 * mDensity;
        float right = getWidth() - getPaddingRight() - 24 * mDensity;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: three tiers on a 300 px line give a step of 150, with dots at left, left + 150
        // and left + 300. A single tier gets step 0 and sits centred.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float radius = 6 * mDensity;
        for (int i = 0; i < count; i++) {
            CashOutInfo.TierInfo tier = mTierList.get(i);
            float x = count > 1 ? left + step * i : (left + right) / 2;
            int color = isReached(tier) ? 0xFFC51724 : 0xFFCCCCCC;
            if (i < count - 1) {
                // The segment to the right of dot i takes the colour of tier i + 1, so it lights
                // up when the tier it leads to is reached.
                mLinePaint.setColor(isReached(mTierList.get(i + 1)) ? 0xFFC51724 : 0xFFCCCCCC);
                canvas.drawLine(x, centerY, x + step, centerY, mLinePaint);
            }
            mDotPaint.setColor(color);
            canvas.drawCircle(x, centerY, radius, mDotPaint);
            mTextPaint.setColor(isReached(tier) ? 0xFFC51724 : 0xFF666666);
            canvas.drawText(tier.getCheckinDays() + "天", x, centerY - radius - 8 * mDensity, mTextPaint);
            canvas.drawText(String.format("%.2f", tier.getAmount()), x,
                    centerY + radius + 8 * mDensity - mTextPaint.ascent(), mTextPaint);
        }
    }
}
