/*
 * Shows RecommendItem values in a RecyclerView, one row per item, using the
 * item_recommend_horizontal layout. setData replaces the whole list and asks for a full rebind.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the five child views once, so
 * onBindViewHolder only copies the item's fields into cached views. The list starts empty, so no
 * rows appear until setData is called.
 */
package com.bradevik.banyuetan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalRecommendAdapter extends RecyclerView.Adapter<HorizontalRecommendAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before any setData call.
     */
    private List<RecommendItem> mList = new ArrayList<>();

    public static class RecommendItem {
        public int coverResId;
        public String title;
        public String subtitle;
        public String price;
        public String originalPrice;

        public RecommendItem(int coverResId, String title, String subtitle, String price, String originalPrice) {
            this.coverResId = coverResId;
            this.title = title;
            this.subtitle = subtitle;
            this.price = price;
            this.originalPrice = originalPrice;
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list appear
     * only after another notify call. A null list would make getItemCount throw.
     */
    public void setData(List<RecommendItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_horizontal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecommendItem item = mList.get(position);
        // coverResId must be a real drawable resource id; it is set directly, with no loading
        // step.
        holder.ivCover.setImageResource(item.coverResId);
        holder.tvTitle.setText(item.title);
        holder.tvSubtitle.setText(item.subtitle);
        holder.tvPrice.setText(item.price);
        holder.tvOriginalPrice.setText(item.originalPrice);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the five child views found once per inflated row, so binding never searches the view
     * tree.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvPrice;
        TextView tvOriginalPrice;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
        }
    }
}
