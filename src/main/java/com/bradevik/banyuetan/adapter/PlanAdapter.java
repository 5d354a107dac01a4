/*
 * Shows each study plan as its title, status text and day progress; learnrecnum 5 and daycount 21
 * render as "第5天/共21天".
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PlanAdapter extends BaseQuickAdapter<PlanInfo, BaseViewHolder> {

    public PlanAdapter(List<PlanInfo> data) {
        super(R.layout.adapter_plan_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PlanInfo item) {
        helper.setText(R.id.tv_plan_name, item.getTitle())
                .setText(R.id.tv_plan_progress, "第" + item.getLearnrecnum() + "天/共" + item.getDaycount() + "天")
                .setText(R.id.tv_plan_status_str, item.getStatusDesc());
    }
}
