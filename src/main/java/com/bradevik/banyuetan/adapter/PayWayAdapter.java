/*
 * Shows each payment option as a list row with its name and icon.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.PayWayInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PayWayAdapter extends BaseQuickAdapter<PayWayInfo, BaseViewHolder> {

    public PayWayAdapter(List<PayWayInfo> data) {
        super(R.layout.item_pay_way, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PayWayInfo item) {
        // getImagePaht must return a drawable resource id, because setImageResource takes an int
        // id.
        helper.setText(R.id.pay_way_title, item.getName())
        .setImageResource(R.id.iv_pay_img,item.getImagePaht());
    }
}
