/*
 * Lays out up to nine adapter-made child views in a three-column grid of equal square cells
 * separated by a density-scaled gap. setAdapter rebuilds the children, handing each slot its
 * previous view as convertView for reuse and wiring its taps to the listener with the slot's
 * position and adapter item. onMeasure sizes the cells from the available width, except that a
 * lone child spans two cells' width at the ratio given through setSingleImageSize. onLayout then
 * places the children row by row from their measured sizes.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多 9 张，每行 3 张；只有 1 张时按 setSingleImageSize 的宽高比显示。点图片回调位置和该项。
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private NineGridAdapter mAdapter;
    private OnImageClickListener mListener;
    private final int mSpacing;
    private int mSingleWidth;
    private int mSingleHeight;
    /**
     * Views made for each slot by earlier setAdapter calls, indexed by position. They are kept
     * even when a later adapter has fewer items, so they can be reused.
     */
    private final List<View> mCache = new ArrayList<>();

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * 单张图片的宽高比例
     */
    public void setSingleImageSize(int width, int height) {
        mSingleWidth = width;
        mSingleHeight = height;
    }

    public void setAdapter(NineGridAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        // A null adapter just clears the grid, and anything past MAX_COUNT items is cut off,
        // leaving the first nine.
        int count = Math.min(adapter == null ? 0 : adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            View convertView = i < mCache.size() ? mCache.get(i) : null;
            View child = adapter.getView(i, convertView);
            if (i < mCache.size()) {
                // Stores whatever the adapter returned, so the cache follows the adapter whether
                // it reused the view or made a new one.
                mCache.set(i, child);
            } else {
                mCache.add(child);
            }
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(position, mAdapter.getItem(position));
                    }
                }
            });
            addView(child, generateDefaultLayoutParams());
        }
        requestLayout();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1 && mSingleWidth > 0 && mSingleHeight > 0) {
            // Example: a width of 300 with a 12 px gap gives cells of (300 - 24) / 3 = 92, so the
            // single image is 184 wide. With setSingleImageSize(4, 3) it is 138 high.
            int cellWidth = (width - mSpacing * (COLUMNS - 1)) / COLUMNS * 2;
            int cellHeight = cellWidth * mSingleHeight / mSingleWidth;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            height = cellHeight;
        } else if (count > 0) {
            int cell = (width - mSpacing * (COLUMNS - 1)) / COLUMNS;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            // Rounds up to whole rows: five children make two rows, so the height is two cells
            // plus one gap.
            int rows = (count + COLUMNS - 1) / COLUMNS;
            height = rows * cell + (rows - 1) * mSpacing;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Uses the child's own measured size as the stride, so the lone enlarged image sits at
            // the top left, and the squares step by one cell plus one gap.
            int left = getPaddingLeft() + (i % COLUMNS) * (w + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (h + mSpacing);
            child.layout(left, top, left + w, top + h);
        }
    }

    /**
     * 九宫格数据适配器
     */
    public interface NineGridAdapter<T> {
        int getCount();

        T getItem(int position);

        View getView(int position, View convertView);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, Object item);
    }
}
