/*
 * Shows a list of extra rewards, each with a highlighted day-count title, a course name and a
 * claim button in one of three states: claimable, already claimed, or still locked. A click on the
 * claim button goes to an OnItemClickListener with the item and its position. The caller can then
 * pass that position to updateItemReceived, which flips the item to claimed and redraws only that
 * row. The list given to setData is kept, and its items are changed in place.
 */
package com.bradevik.banyuetan.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.ExtraReward;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    private List<ExtraReward> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ExtraReward> list) {
        // The given list is held by reference, not copied, so later changes the caller makes to it
        // show up on the next bind.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored; otherwise the item is marked received and only that row
     * is rebound, which switches its button to the claimed style.
     */
    public void updateItemReceived(int position) {
        if (position >= 0 && position < mList.size()) {
            mList.get(position).setReceivedFlag(true);
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ExtraReward item = mList.get(position);

        // Builds the title from the day count and colors just the number. For extraDays 7 the text
        // is 打卡7天可解锁, indexOf finds the digit at 2, and the span covers 2 to 3. The prefix holds
        // no digits, so the first match is always the inserted number.
        String s1 = String.valueOf(item.getExtraDays());
        String s2 = "打卡" + s1 + "天可解锁";
        SpannableString ss = new SpannableString(s2);
        int i = s2.indexOf(s1);
        int j = i + s1.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                Color.parseColor("#FFFF3333"));
        ss.setSpan(foregroundColorSpan, i, j,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvTitle.setText(ss);

        holder.tvSubtitle.setText(item.getExtraCourseName());

        // canClick is captured by the click lambda below, so the listener keeps the claimed state
        // as it was at bind time.
        boolean canClick = !item.isReceivedFlag();
        if (canClick) {
            holder.btnReceive.setEnabled(true);
            holder.btnReceive.setBackgroundResource(R.drawable.bg_btn_orange_shadow);
            holder.btnReceive.setText("领取");
            holder.btnReceive.setTextColor(0xFFFFFFFF);
        } else {
            holder.btnReceive.setEnabled(false);
            holder.btnReceive.setBackgroundResource(R.drawable.bg_btn_complete_green);
            holder.btnReceive.setText("已领取");
            holder.btnReceive.setTextColor(Color.parseColor("#FF52C41A"));
        }

        holder.btnReceive.setOnClickListener(v -> {
            // A claimed item never reaches the listener, whatever the button's state.
            if (mListener != null && canClick) {
                mListener.onReceiveClick(item, position);
            }
        });

        // Runs after the claimable branch and overrides it. A locked, unclaimed item keeps the
        // claim label but gets the disabled background and a disabled button. Claimed items skip
        // this and stay in the claimed style.
        if (!item.isUnlock() && !item.isReceivedFlag()) {
            holder.btnReceive.setEnabled(false);
            holder.btnReceive.setBackgroundResource(R.drawable.bg_recommend_btn_disabled);
            holder.btnReceive.setText("领取");
            holder.btnReceive.setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Receives claim clicks with the item and its adapter position, which can later be passed to
     * updateItemReceived.
     */
    public interface OnItemClickListener {
        void onReceiveClick(ExtraReward item, int position);
    }

    /**
     * Caches the row's views, looked up once per inflated row, so binding does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView ivGift;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView btnReceive;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGift = itemView.findViewById(R.id.iv_gift);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            btnReceive = itemView.findViewById(R.id.btn_receive);
        }
    }
}
