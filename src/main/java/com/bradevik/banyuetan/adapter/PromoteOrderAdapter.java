/*
 * Shows each promotion commission order as four texts: the commission label wrapping the goods
 * name, the amount with a leading plus sign, the purchase time and the buyer's name. Each is built
 * by string concatenation, so a null field prints as "null".
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.BroadCastOrderInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PromoteOrderAdapter extends BaseQuickAdapter<BroadCastOrderInfo, BaseViewHolder> {

    public PromoteOrderAdapter(List<BroadCastOrderInfo> data) {
        super(R.layout.adapter_promote_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BroadCastOrderInfo item) {
        helper.setText(R.id.tv_goods_name, "推广佣金(" + item.getGoodsname() + ")")
                .setText(R.id.tv_obtain_price, "+" + item.getAmount())
                .setText(R.id.tv_buy_time, "购买时间：" + item.getCreatetime())
                .setText(R.id.tv_purchaser, "购买人：" + item.getBuyerpeoplename());
    }
}
