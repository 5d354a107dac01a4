/*
 * Lists cashback rules in item_reward rows. Each row has a zero-padded index and a description
 * whose wording depends on isNewPlan. Its gradient background is chosen by the row's place in the
 * list. setData replaces the list and redraws; setNewPlan only stores the flag, so it must come
 * before setData or be followed by a refresh for visible rows to change.
 */
package com.bradevik.banyuetan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CashbackRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡领现金列表适配器
 *
 */
public class CashbackRuleAdapter extends RecyclerView.Adapter<CashbackRuleAdapter.ViewHolder> {

    /**
     * This list is never null: it starts empty, and setData swaps a null argument for an empty
     * list, so counting and binding need no null checks.
     */
    private List<CashbackRule> mList = new ArrayList<>();
    private int isNewPlan = 1; //是否新计划（0否 1是）如果是新计划就显示打卡规则，非新计划就显示漏卡活动信息

    /**
     * @param isNewPlan 是否新计划（0否 1是）如果是新计划就显示打卡规则，非新计划就显示漏卡活动信息
     */
    public void setNewPlan(int isNewPlan) {
        // No notify is issued here, so visible rows keep their old text until the next setData.
        this.isNewPlan = isNewPlan;
    }

    // 背景渐变色数组
    private static final int[] GRADIENT_BACKGROUNDS = {
        R.drawable.bg_reward_gradient_1,
        R.drawable.bg_reward_gradient_2,
        R.drawable.bg_reward_gradient_3
    };

    // 顶部背景色数组
    private static final int[] TOP_GRADIENT_BACKGROUNDS = {
            R.drawable.bg_reward_top_1,
            R.drawable.bg_reward_top_2,
            R.drawable.bg_reward_top_3
    };

    // 底部背景色数组
    private static final int[] BOTTOM_GRADIENT_BACKGROUNDS = {
            R.drawable.bg_reward_bottom_1,
            R.drawable.bg_reward_bottom_2,
            R.drawable.bg_reward_bottom_3
    };

    // 单个背景色数组
    private static final int[] SINGLE_GRADIENT_BACKGROUNDS = {
            R.drawable.bg_reward_single_1,
            R.drawable.bg_reward_single_2,
            R.drawable.bg_reward_single_3
    };

    public void setData(List<CashbackRule> list) {
        // The caller's list is kept by reference, so later changes to it appear after the next
        // refresh.
        mList = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CashbackRule rule = mList.get(position);
        int totalItems = mList.size();

        // 设置序号，小于10补0
        int indexNumber = position + 1;
        // %02d pads single digits, so position 0 shows "01" and position 11 shows "12".
        String indexText = indexNumber < 10 ? String.format("%02d", indexNumber) : String.valueOf(indexNumber);
        holder.tvIndex.setText(indexText);

        // 设置描述文本
        String description;
        // Only the value 1 gives check-in wording, for example days 7 and ratio 50 give
        // "打卡满7天，返现金额50%". Any other value gives missed-day wording, for example "缺卡2天，返现金额5元".
        if (isNewPlan == 1) {
            description = "打卡满" + rule.getCheckinDays() + "天，返现金额" + rule.getCashbackRatio() + "%";
        } else {
            description = "缺卡" + rule.getDayCount() + "天，返现金额" + rule.getBonusProportion() + "元";
        }
        holder.tvDescription.setText(description);

        // 设置背景
        int backgroundRes;
        // A one-item list uses the single background at index 0. Otherwise the first row takes the
        // top set, the last row takes the bottom set, and the rows between take the middle set.
        // Each set is indexed by position mod 3: the top row always uses index 0, middle rows at
        // positions 1, 2, 3 and 4 use indices 1, 2, 0 and 1, and in a five-item list the last row
        // uses bottom index 1.
        if (totalItems == 1) {
            // 只有一个item，使用单个背景
            backgroundRes = SINGLE_GRADIENT_BACKGROUNDS[position % SINGLE_GRADIENT_BACKGROUNDS.length];
        } else if (position == 0) {
            // 第一个item，使用顶部背景
            backgroundRes = TOP_GRADIENT_BACKGROUNDS[position % TOP_GRADIENT_BACKGROUNDS.length];
        } else if (position == totalItems - 1) {
            // 最后一个item，使用底部背景
            backgroundRes = BOTTOM_GRADIENT_BACKGROUNDS[position % BOTTOM_GRADIENT_BACKGROUNDS.length];
        } else {
            // 中间item，使用普通渐变背景
            backgroundRes = GRADIENT_BACKGROUNDS[position % GRADIENT_BACKGROUNDS.length];
        }
        holder.itemView.setBackgroundResource(backgroundRes);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the index and description views once per inflated row so that binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvDescription;

        ViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvDescription = itemView.findViewById(R.id.tv_description);

        }
    }
}
