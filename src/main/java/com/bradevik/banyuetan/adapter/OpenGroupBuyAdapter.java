/*
 * Fills one row per group-buy option with its group size and price. For example, a count of 3 and
 * a price of 9.9 show as "3人团" and "¥9.9".
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsGroupInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class OpenGroupBuyAdapter extends BaseQuickAdapter<GoodsGroupInfo.GroupbuyListBean, BaseViewHolder> {

    public OpenGroupBuyAdapter(List<GoodsGroupInfo.GroupbuyListBean> data) {
        super(R.layout.adapter_open_group_buy, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsGroupInfo.GroupbuyListBean item) {
        helper.setText(R.id.tv_people_group, item.getGroupUserCount() + "人团")
                .setText(R.id.tv_group_price, "¥" + item.getGroupbuyPrice());
    }
}
