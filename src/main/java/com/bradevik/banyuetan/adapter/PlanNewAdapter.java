/*
 * Renders the user's study plans as cards in a RecyclerView, each with a title, a status tag, a
 * cover image, a day progress bar and a row of action links. onBindViewHolder derives the card's
 * look from the plan's status, expiry flag, new-plan flag and cash-out status. It then attaches
 * click handlers that open the punch-in, rule, calendar, extra-reward and withdraw screens,
 * passing the plan's ids or the PlanInfo itself as extras. ViewHolder looks up the child views
 * once per inflated card, so binding only sets their state.
 */
package com.bradevik.banyuetan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ClockCalendarActivityV2;
import com.bradevik.banyuetan.activity.ExtraRewardActivity;
import com.bradevik.banyuetan.activity.PlanActivity;
import com.bradevik.banyuetan.activity.RuleDetailActivity;
import com.bradevik.banyuetan.activity.StudyTaskActivityV2;
import com.bradevik.banyuetan.activity.WithdrawActivity;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;

import java.util.List;

public class PlanNewAdapter extends RecyclerView.Adapter<PlanNewAdapter.ViewHolder> {
    private List<PlanInfo> mList;
    /**
     * Used for drawables, toasts and starting activities. The old-plan punch-in path casts it to
     * Activity, so it must be one.
     */
    private Context mContext;

    public PlanNewAdapter(List<PlanInfo> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlanInfo planInfo = mList.get(position);

        holder.tvPlanTitle.setText(planInfo.getTitle());

        int status = planInfo.getStatus();
        // getIsexpired returns a nullable Integer, so the null check runs first to avoid an
        // unboxing NullPointerException. Only the value 1 counts as expired.
        boolean isExpired = planInfo.getIsexpired() != null && planInfo.getIsexpired() == 1;
        
        // Status 0 is tested before expiry, so a plan that has not started shows "未开始" even if it
        // is also flagged expired. Each branch sets both the tag and the card background, so a
        // reused holder does not keep another plan's drawables.
        if (status == 0) {
            holder.tvPlanStatus.setText("未开始");
            holder.tvPlanStatus.setBackgroundResource(R.drawable.bg_status_tag_gray);
            holder.itemView.setBackgroundResource(R.drawable.bg_card_rounded_gray);
        } else if (isExpired) {
            holder.tvPlanStatus.setText("已结束");
            holder.tvPlanStatus.setBackgroundResource(R.drawable.bg_status_tag_gray);
            holder.itemView.setBackgroundResource(R.drawable.bg_card_rounded_gray);
        } else {
            holder.tvPlanStatus.setText("进行中");
            holder.tvPlanStatus.setBackgroundResource(R.drawable.bg_status_tag);
            holder.itemView.setBackgroundResource(R.drawable.bg_card_rounded);
        }
        holder.tvRule.setText("打卡规则>>");
        holder.tvCalendar.setText("打卡日历>>");
        holder.tvCashback.setText("额外奖励>>");

        // No image load is started when the URL is null or empty.
        if (planInfo.getImgurl() != null && !planInfo.getImgurl().isEmpty()) {
            GlideHelper.loadBitmap(holder.itemView.getContext(),
                    Tools.getSourceUrl(planInfo.getImgurl()),
                    holder.ivPlanImage,
                    GlideHelper.getCommonOptions());
        }

        // Computes the truncated percent done. For example, 3 of 7 days gives 3*100.0/7 = 42.86,
        // cast to 42. The daycount guard keeps progress at 0 when the day count is 0 or negative
        // instead of dividing by it.
        int progress = 0;
        if (planInfo.getDaycount() > 0) {
            progress = (int) (planInfo.getLearnrecnum() * 100.0 / planInfo.getDaycount());
        }
        holder.progressBar.setProgress(progress);
        holder.tvProgress.setText(planInfo.getLearnrecnum() + "/" + planInfo.getDaycount() + "天");

        // Switches to the green drawable once the recorded days reach a positive day count. Both
        // branches set a drawable, so a reused bar does not keep the green one.
        if (planInfo.getLearnrecnum() >= planInfo.getDaycount() && planInfo.getDaycount() > 0) {
            holder.progressBar.setProgressDrawable(
                    mContext.getDrawable(R.drawable.progress_horizontal_green));
        } else {
            holder.progressBar.setProgressDrawable(
                    mContext.getDrawable(R.drawable.progress_horizontal));
        }

        // Expired plans hide the punch-in link; this repeats the isExpired test.
        if (planInfo.getIsexpired() != null && planInfo.getIsexpired() == 1 ) {
            holder.tvPunchIn.setVisibility(View.GONE);
        } else {
            holder.tvPunchIn.setVisibility(View.VISIBLE);
        }

        // Only plans with isnewplan 1 show the extra-reward link and any cash-out controls.
        boolean isCustomPlan = planInfo.getIsnewplan() == 1;
        holder.tvCashback.setVisibility(isCustomPlan ? View.VISIBLE : View.GONE);

        Integer cashoutstatus = planInfo.getCashoutstatus();
        // The withdraw and no-cashback views are reset to hidden, and the button re-enabled,
        // before branching. A reused holder can carry another plan's state, such as the button
        // disabled at status 3. Codes not matched below leave both views hidden.
        holder.tvWithdraw.setVisibility(View.GONE);
        holder.tvWithdraw.setEnabled(true);
        holder.tvNoCashback.setVisibility(View.GONE);

        if (!isCustomPlan) {
            holder.tvWithdraw.setVisibility(View.GONE);
            holder.tvNoCashback.setVisibility(View.GONE);
        } else {
            // Cash-out codes null, -1 and 5 show nothing. Code 1 shows the "不可提现" label, 2 an
            // active "去提现" button, 3 a disabled "提现中" button, and 4 the "已提现" label.
            if (cashoutstatus == null || cashoutstatus == -1 || cashoutstatus == 5) {
                holder.tvWithdraw.setVisibility(View.GONE);
                holder.tvNoCashback.setVisibility(View.GONE);
            } else if (cashoutstatus == 1) {
                holder.tvNoCashback.setVisibility(View.VISIBLE);
                holder.tvNoCashback.setText("不可提现");
            } else if (cashoutstatus == 2) {
                holder.tvWithdraw.setVisibility(View.VISIBLE);
                int remainingDays = planInfo.getDaycount() - planInfo.getLearnrecnum();
                if (remainingDays == 1) {
                    holder.tvWithdraw.setText("去提现");
                } else if (planInfo.getLearnrecnum() == planInfo.getDaycount()) {
                    holder.tvWithdraw.setText("去提现");
                } else {
                    holder.tvWithdraw.setText("去提现");
                }
            } else if (cashoutstatus == 3) {
                holder.tvWithdraw.setVisibility(View.VISIBLE);
                holder.tvWithdraw.setText("提现中");
                // A disabled view ignores taps, so the withdraw click handler set below does not
                // run while the code is 3.
                holder.tvWithdraw.setEnabled(false);
            } else if (cashoutstatus == 4) {
                holder.tvNoCashback.setVisibility(View.VISIBLE);
                holder.tvNoCashback.setText("已提现");
            }
        }


        // 打卡按钮点击
        holder.tvPunchIn.setOnClickListener(v -> {
            // status and planInfo are captured when the listener is built, so each click acts on
            // the plan bound at that moment. A not-started plan only shows a toast.
            if (status == 0) {
                ToastUtils.show(mContext, "21点后购买的同学，请明天开始正式打卡");
            } else {

                // New plans open StudyTaskActivityV2 with the record id, plan id, plan detail id
                // and title, and with isToday set to false.
                if (planInfo.getIsnewplan() == 1) {
                    // 计划详情
                    Intent intent = new Intent(mContext, StudyTaskActivityV2.class);
                    intent.putExtra("planId", planInfo.getId());
                    intent.putExtra("resultPlanId", planInfo.getPlanid());
                    intent.putExtra("planDetailId", planInfo.getPlandetailid());
                    intent.putExtra("planTitle", planInfo.getTitle());
                    intent.putExtra("isToday",false);
                    mContext.startActivity(intent);
                } else {
                    // 旧计划详情
                    Bundle bundle = new Bundle();
                    // Old plans go to PlanActivity through JumpUtils, with their extras packed in
                    // a Bundle under the key "bundle" and entryMode 0. The cast throws
                    // ClassCastException if mContext is not an Activity.
                    bundle.putInt("planId", planInfo.getPlanid());
                    bundle.putString("planTitle", planInfo.getTitle());
                    bundle.putInt("entryMode", 0);
                    JumpUtils.invokeActivity((Activity) mContext, PlanActivity.class, "bundle", bundle, 289);
                }
            }
        });

        // 打卡规则点击
        holder.tvRule.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RuleDetailActivity.class);
            intent.putExtra("planId", planInfo.getPlanid());
            // isNewPlan is sent as the string "1" or "0", not as an int.
            intent.putExtra("isNewPlan", planInfo.getIsnewplan() == 1 ? "1" : "0");
            mContext.startActivity(intent);
        });

        // 打卡日历点击
        holder.tvCalendar.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ClockCalendarActivityV2.class);
            intent.putExtra("planId", planInfo.getPlanid());
            // Passing planInfo as an extra requires PlanInfo to be Serializable or Parcelable. For
            // new plans, resultPlanId repeats the plan id and planDetailId is added.
            intent.putExtra("planInfo", planInfo);
            if (planInfo.getIsnewplan() == 1) {
                intent.putExtra("resultPlanId", planInfo.getPlanid());
                intent.putExtra("planDetailId", planInfo.getPlandetailid());
            }
            mContext.startActivity(intent);
        });

        // 额外奖励点击
        holder.tvCashback.setOnClickListener(v -> {
            // ExtraRewardActivity and the withdraw screen below receive only the whole PlanInfo.
            Intent intent = new Intent(mContext, ExtraRewardActivity.class);
            intent.putExtra("planInfo", planInfo);
            mContext.startActivity(intent);
        });

        // 去提现点击
        holder.tvWithdraw.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WithdrawActivity.class);
            intent.putExtra("planInfo", planInfo);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Reads the held list directly, so the list must not be null.
        return mList.size();
    }

    /**
     * Each field is looked up once by id from item_plan_new when the card is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlanImage;
        TextView tvPlanTitle;
        TextView tvPlanStatus;
        TextView tvRule;
        TextView tvCalendar;
        TextView tvCashback;
        ProgressBar progressBar;
        TextView tvProgress;
        TextView tvPunchIn;
        TextView tvWithdraw, tvNoCashback;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPlanImage = itemView.findViewById(R.id.iv_plan_image);
            tvPlanTitle = itemView.findViewById(R.id.tv_plan_title);
            tvPlanStatus = itemView.findViewById(R.id.tv_plan_status);
            tvRule = itemView.findViewById(R.id.tv_rule);
            tvCalendar = itemView.findViewById(R.id.tv_calendar);
            tvCashback = itemView.findViewById(R.id.tv_cashback);
            progressBar = itemView.findViewById(R.id.progress_bar);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvPunchIn = itemView.findViewById(R.id.tv_punch_in);
            tvWithdraw = itemView.findViewById(R.id.tv_withdraw);
            tvNoCashback = itemView.findViewById(R.id.tv_no_cashback);
        }
    }
}
