/*
 * Renders withdrawal records as rows of adapter_revenue_withdraw_record, showing the application
 * status, amount, creation time and nickname of each record.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.RevenueWithdrawResultInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RevenueWithdrawRecordAdapter extends BaseQuickAdapter<RevenueWithdrawResultInfo, BaseViewHolder> {

    public RevenueWithdrawRecordAdapter(List<RevenueWithdrawResultInfo> data) {
        super(R.layout.adapter_revenue_withdraw_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RevenueWithdrawResultInfo itemData) {
        // Status and time are shown exactly as stored. The amount is rounded to two decimals, so
        // 12.5 shows as 12.50 and 3.456 as 3.46.
        helper.setText(R.id.tv_revenue_withdraw_state,itemData.getApplyStatus())
                .setText(R.id.tv_revenue_withdraw_amount,String.format("%.2f",itemData.getAmount()))
                .setText(R.id.tv_revenue_withdraw_time,itemData.getCreatetime())
                .setText(R.id.tv_revenue_withdraw_nick,itemData.getPeoplenick());
    }
}
