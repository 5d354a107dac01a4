/*
 * Shows reward entries as rows with an index label and a description, and gives each row one of
 * three gradient backgrounds in turn by position. Data arrives only through setData, which
 * replaces the whole list and redraws every row.
 */
package com.bradevik.banyuetan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.Reward;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {

    /**
     * Never null: it starts empty, and setData swaps a null argument for an empty list, so
     * getItemCount and onBindViewHolder can use it directly.
     */
    private List<Reward> mDataList = new ArrayList<>();

    /**
     * The order here sets the rotation: positions 0, 1 and 2 get the first, second and third
     * drawable, and then the cycle repeats.
     */
    private static final int[] GRADIENT_BACKGROUNDS = {
            R.drawable.bg_reward_gradient_1,
            R.drawable.bg_reward_gradient_2,
            R.drawable.bg_reward_gradient_3
    };

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<Reward> dataList) {
        this.mDataList = dataList != null ? dataList : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reward, parent, false);
        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        Reward item = mDataList.get(position);

        holder.tvIndex.setText(item.getIndexText());
        holder.tvDescription.setText(item.getDescription());

        // 设置渐变背景，循环使用
        int gradientIndex = position % GRADIENT_BACKGROUNDS.length;
        // For position 4, 4 % 3 is 1, so the row uses bg_reward_gradient_2. The background is set
        // on every bind, so a recycled row never keeps the one from its old position.
        holder.itemView.setBackgroundResource(GRADIENT_BACKGROUNDS[gradientIndex]);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds the two text views, found once when the row is inflated.
     */
    static class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvDescription;

        RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }
    }
}
