/*
 * Lists the daily answer records of one study plan, showing each record's sort order, answer date,
 * time spent and accuracy.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CompactsDetailInfo;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StimulatePlanRecordAdapter extends BaseQuickAdapter<CompactsDetailInfo.Record, BaseViewHolder> {
    public StimulatePlanRecordAdapter(List<CompactsDetailInfo.Record> data) {
        super(R.layout.adapter_stimulate_plan_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompactsDetailInfo.Record item) {
        // The date is formatted with TimeUtil.dateFormatYMD and the time spent with
        // formatDateTime2. The accuracy is printed as stored and followed by a percent sign, so 85
        // shows as 85%.
        helper.setText(R.id.tv_number, item.getSort() + "")
                .setText(R.id.tv_answer_date, TimeUtil.formatData(TimeUtil.dateFormatYMD, item.getAnswerdate()))
                .setText(R.id.tv_consume_time, TimeUtil.formatDateTime2(item.getConsumetime()) + "")
                .setText(R.id.tv_right_rate, item.getRightrate() + "%");
    }
}
