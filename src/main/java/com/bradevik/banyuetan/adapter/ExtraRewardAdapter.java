/*
 * A plain RecyclerView adapter for reward rules. Each row reads as "N consecutive check-in days
 * unlock course X". setData swaps in a new list and redraws every row. The last row loses its
 * bottom margin so no gap is left below the list.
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
import com.bradevik.banyuetan.entity.ExtraReward;

import java.util.ArrayList;
import java.util.List;

public class ExtraRewardAdapter extends RecyclerView.Adapter<ExtraRewardAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setData is ever called.
     */
    private List<ExtraReward> mList = new ArrayList<>();

    public void setData(List<ExtraReward> list) {
        // The list is kept by reference, not copied. It must not be null, since getItemCount and
        // onBindViewHolder call it directly.
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rule_extra, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExtraReward reward = mList.get(position);
        
        // 设置天数前缀
        holder.tvDaysPrefix.setText("连续打卡 " + reward.getExtraDays() + " 天 ——");
        
        // 设置解锁内容
        holder.tvUnlockContent.setText("解锁 " + reward.getExtraCourseName() + " 内容");
        
        // 最后一条去掉底部外边距
        if (position == mList.size() - 1) {
            // A row with no layout params yet gets new match-parent by wrap-content params, so the
            // margin can still be set to zero.
            ViewGroup.LayoutParams originalLayoutParams = holder.itemView.getLayoutParams();
            RecyclerView.LayoutParams params = originalLayoutParams != null ? (RecyclerView.LayoutParams) originalLayoutParams : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 0;
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDaysPrefix;
        TextView tvUnlockContent;
        ImageView ivRewardIcon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDaysPrefix = itemView.findViewById(R.id.tv_days_prefix);
            tvUnlockContent = itemView.findViewById(R.id.tv_unlock_content);
            ivRewardIcon = itemView.findViewById(R.id.iv_reward_icon);
        }
    }
}
