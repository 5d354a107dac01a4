/*
 * Binds a list of strings into a text banner, inflating the layout passed to the constructor for
 * each entry and writing the string into it.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class SearchTextBannerAdapter extends SearchBaseAdapter<String> {
    private int mLayoutResId;

    public SearchTextBannerAdapter(Context context, int layoutResId, List<String> modes) {
        super(context, modes);
        mLayoutResId = layoutResId;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return mInflater.inflate(mLayoutResId, parent, false);
    }

    /**
     * The inflated layout's root view must be a TextView, since the bound view is cast to one
     * directly.
     */
    @Override
    public void onBindViewData(View view, int position) {
        ((TextView) view).setText(mData.get(position));
    }

}
