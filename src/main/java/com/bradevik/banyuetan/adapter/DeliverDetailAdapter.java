/*
 * Renders one delivery tracking step per row with its time and status. deliverState picks the
 * decoration: 0 hides the dashed connector line, 2 switches to the highlight icon and orange
 * status text, and any other value shows the line.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.DeliverInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DeliverDetailAdapter extends BaseQuickAdapter<DeliverInfo, BaseViewHolder> {

    public DeliverDetailAdapter(List<DeliverInfo> deliverInfos) {
        super(R.layout.adapter_deliver, deliverInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliverInfo item) {
        helper.setText(R.id.tv_deliver_time, item.getTime())
                .setText(R.id.tv_deliver_status, item.getStatus());
        if (item.getDeliverState() == 0) {
            helper.setGone(R.id.dashed_line, true);
        } else if (item.getDeliverState() == 2) {
            helper.setImageResource(R.id.iv_deliver_img, R.mipmap.recent)
                    .setTextColor(R.id.tv_deliver_status,
                            getContext().getResources().getColor(R.color.color_ff8836));
        } else {
            helper.setGone(R.id.dashed_line, false);
        }

    }
}
