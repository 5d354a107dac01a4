/*
 * Base for text-banner adapters that keeps the context, a LayoutInflater built from it and the
 * item list, and leaves view creation and binding to subclasses. setData swaps the list and asks
 * the banner to refresh through notifyDataChange.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.bradevik.banyuetan.widget.TextBanner;

import java.util.List;

public abstract class SearchBaseAdapter<T> extends TextBanner.Adapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData;


    public SearchBaseAdapter(Context mContext, List<T> mData) {
        // Chains to the one-argument constructor first, so the inflater exists before the data is
        // assigned.
        this(mContext);
        this.mData = mData;
    }

    public SearchBaseAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<T> mData) {
        this.mData = mData;
        notifyDataChange();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such guard.
        return mData == null ? 0 : mData.size();
    }
}
