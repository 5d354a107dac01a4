/*
 * Shows each plan's title together with either a progress bar and day counts or a status text,
 * depending on the plan's status. The bar's maximum is the day count and its progress is the
 * learned count, and every visibility is set in both branches because holders are recycled.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyUnfinishedPlanAdapter extends BaseQuickAdapter<PlanInfo, BaseViewHolder> {

    public MyUnfinishedPlanAdapter(List<PlanInfo> data) {
        super(R.layout.item_my_plan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanInfo item) {
        // Both numbers are turned into strings by concatenation; for example 7 learned out of 21
        // days shows "7" and "21".
        helper.setText(R.id.tv_plan_name, item.getTitle())
                .setText(R.id.tv_plan_progress, item.getLearnrecnum() + "")
                .setText(R.id.tv_plan_count, item.getDaycount() + "");
        ProgressBar progressBar = (ProgressBar) helper.findView(R.id.pro);
        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current maximum. A recycled bar with max 7 given progress 10 first would keep 7 even
        // after its max became 21.
        progressBar.setMax(item.getDaycount());
        progressBar.setProgress(item.getLearnrecnum());
        TextView tv_plan_progress = (TextView) helper.findView(R.id.tv_plan_progress);
        TextView tv_plan = (TextView) helper.findView(R.id.tv_plan);
        TextView tv_plan_count = (TextView) helper.findView(R.id.tv_plan_count);
        TextView tv_plan_status = (TextView) helper.findView(R.id.tv_plan_status);
        // Status 1 shows the progress row and the count views with a fixed label; any other status
        // hides them and shows the text from getStatusDesc.
        LinearLayout ll_progress = (LinearLayout) helper.findView(R.id.ll_progress);
        //是否完成
        if (item.getStatus() != 1) {
            ll_progress.setVisibility(View.GONE);
            tv_plan_progress.setVisibility(View.GONE);
            tv_plan.setVisibility(View.GONE);
            tv_plan_count.setVisibility(View.GONE);
            tv_plan_status.setText(item.getStatusDesc());
        } else {
            ll_progress.setVisibility(View.VISIBLE);
            tv_plan_progress.setVisibility(View.VISIBLE);
            tv_plan.setVisibility(View.VISIBLE);
            tv_plan_count.setVisibility(View.VISIBLE);
            tv_plan_status.setText("已完成");

        }


    }
}
