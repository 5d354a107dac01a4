/*
 * Renders study-plan cards, each with running days, average accuracy, a commitment period, a
 * status label with a matching badge background, and an action button. Status 0 changes both the
 * accuracy text and the button, while every other status gets the same details button. For
 * statuses other than 0, 1 and 2, the label and badge depend on isprize.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StimulatePlanAdapter extends BaseQuickAdapter<CompactsInfo, BaseViewHolder> {

    public StimulatePlanAdapter(List<CompactsInfo> data) {
        super(R.layout.adapter_stimulate_plan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompactsInfo item) {
        // The accuracy is multiplied by 100 and shown with two decimals, so 0.8567 becomes 85.67%.
        helper.setText(R.id.tv_run_days, item.getRuningdays() + "")
                .setText(R.id.tv_right_rate, "平均准确率："+ String.format("%.2f", item.getRightrate() * 100.0) + "%");

        TextView commitment_time = helper.getView(R.id.tv_commitment_time);
        // A missing or empty start or end time gives the placeholder. Only when both are present
        // are they formatted and joined with a dash.
        if (item.getStarttime() == null || item.getEndtime() == null) {
            commitment_time.setText("承诺时间：暂无");
        } else if (item.getStarttime().isEmpty() || item.getEndtime().isEmpty()) {
            commitment_time.setText("承诺时间：暂无");
        } else {
            commitment_time.setText("承诺时间：" + TimeUtil.formatDate2(item.getStarttime()) + "-" + TimeUtil.formatDate2(item.getEndtime()));
        }

        // Runs after the accuracy text was set above, so for status 0 the placeholder overwrites
        // it.
        if (item.getStatus() == 0) {
            helper.setText(R.id.plan_status, "未开始")
                    .setBackgroundResource(R.id.ll_run_days, R.drawable.grey_circular_style1)
                    .setText(R.id.tv_right_rate, "平均准确率：暂无");


        } else if (item.getStatus() == 1) {
            helper.setText(R.id.plan_status, "进行中")
                    .setBackgroundResource(R.id.ll_run_days, R.drawable.blue_circular_style8);
        } else if (item.getStatus() == 2) {
            helper.setText(R.id.plan_status, "未达标")
                    .setBackgroundResource(R.id.ll_run_days, R.drawable.blue_circular_style10);
        } else if (item.getIsprize() == 0) {
            helper.setText(R.id.plan_status, "已达标")
                    .setBackgroundResource(R.id.ll_run_days, R.drawable.green_circular_style2);
        } else {
            helper.setText(R.id.plan_status, "赢得奖励")
                    .setBackgroundResource(R.id.ll_run_days, R.drawable.brow_circular_style3);
        }
        // Status 0 gets the start-practice button in one color pair; all other statuses get the
        // view-details button in another.
        if (item.getStatus() == 0) {
            helper.setBackgroundColor(R.id.bt_statue, getContext().getResources().getColor(R.color.color_FFE5E5));
            helper.setTextColor(R.id.bt_statue, getContext().getResources().getColor(R.color.color_c51724))
                    .setText(R.id.bt_statue, "开始刷题");
        } else {
            helper.setBackgroundColor(R.id.bt_statue, getContext().getResources().getColor(R.color.color_E6F7FF));
            helper.setTextColor(R.id.bt_statue, getContext().getResources().getColor(R.color.color_005E9C))
                    .setText(R.id.bt_statue, "查看详情");
        }
    }
}
