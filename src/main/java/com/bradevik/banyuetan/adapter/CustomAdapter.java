/*
 * Supplies text items for a search banner: each string is shown in an inflated title view, and a
 * tap reports its position to the listener set through setItemClickListener. mInflater and getItem
 * come from SearchBaseAdapter.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.banyuetan.R;

import java.util.List;

public class CustomAdapter extends SearchBaseAdapter<String> {


    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener mItemClickListener;


    public CustomAdapter(Context context, List<String> datas) {
        super(context, datas);

    }

    @Override
    public View onCreateView(ViewGroup root) {
        return mInflater.inflate(R.layout.adapter_search_text_banner, root, false);
    }

    @Override
    public void onBindViewData(View view, int position) {
        TextView textView = view.findViewById(R.id.tv_title);
        String title = getItem(position);
        textView.setText(title);
        // Set again on each bind so the captured position is the one currently bound to this view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener!=null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
