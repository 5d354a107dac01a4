/*
 * Binds each points record to a row, turning the stored amount and the operation type into a
 * signed figure and a color.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.PointsHistoryInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 积分明细：来源说明、时间、积分变动（带正负号）
 */
public class IntegralRecordAdapter extends BaseQuickAdapter<PointsHistoryInfo, BaseViewHolder> {

    public IntegralRecordAdapter(List<PointsHistoryInfo> data) {
        super(R.layout.adapter_integral_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsHistoryInfo item) {
        // changepoints is the amount; operationtype 2 means points spent
        int points = item.getOperationtype() == 2 ? -item.getChangepoints() : item.getChangepoints();
        helper.setText(R.id.tv_integral_record_title, item.getSourcedescription())
                .setText(R.id.tv_integral_record_time, item.getCreatetime())
                .setText(R.id.tv_integral_record_points, points > 0 ? "+" + points : String.valueOf(points))
                .setTextColor(R.id.tv_integral_record_points, points > 0 ? 0xFFC51724 : 0xFF333333);
    }
}
