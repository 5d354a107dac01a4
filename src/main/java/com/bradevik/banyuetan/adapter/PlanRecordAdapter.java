/*
 * Binds one row per daily assignment of a plan. Each row shows a day number, the study-task and
 * clock-in times with done or not-done icons, and a lock marker, with a background that turns
 * green when the day is complete.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PlanRecordAdapter extends BaseQuickAdapter<AssignmentInfo, BaseViewHolder> {

    public PlanRecordAdapter(List<AssignmentInfo> data) {
        super(R.layout.adapter_plan_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignmentInfo item) {
        // Status 5 hides the status row and uses the green background. Status 4 or above marks the
        // study task done, but only status 5 marks clock-in done, and the lock shows only at
        // status 1. Empty start or end times show placeholder text instead.
        helper.setGone(R.id.ll_plan_status, item.getStatus() != 5)
                .setBackgroundResource(R.id.item_ll_bg, item.getStatus() != 5 ? R.drawable.bg_r5_l_blue : R.drawable.bg_r5_l_green)
                .setImageResource(R.id.iv_study_task, item.getStatus() >= 4 ? R.mipmap.icon_finish : R.mipmap.icon_no_fiish)
                .setText(R.id.tv_study_task_time, StringUtils.isEmpty(item.getStarttime()) ? "未开始" : item.getStarttime())
                .setImageResource(R.id.iv_clock_in, item.getStatus() != 5 ? R.mipmap.icon_no_fiish : R.mipmap.icon_finish)
                .setText(R.id.tv_clock_in_time, StringUtils.isEmpty(item.getEndtime()) ? "未打卡" : item.getEndtime())
                .setGone(R.id.ll_lock, item.getStatus() != 1);
        TextView tvDays = helper.findView(R.id.tv_days);
        // Pads one-character day numbers, so sortid 7 shows "07" and 12 shows "12".
        String days = item.getSortid() + "";
        if (days.length() == 1){
            tvDays.setText("0"+days);
        }else {
            tvDays.setText(days);
        }
    }
}
