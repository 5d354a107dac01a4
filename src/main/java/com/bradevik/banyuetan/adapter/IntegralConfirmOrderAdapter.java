/*
 * Fills item_confirm_order rows from IntegralCommodityInfo items with an image, the goods name,
 * the price in points and a quantity. A coupon item shows a fixed coupon drawable in a second
 * image view, and any other item loads its picture from a URL. numberType is fixed at
 * construction. It matters only for goods type 3 with no source id, the one case where the minus
 * and plus buttons can show.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IntegralConfirmOrderAdapter extends BaseQuickAdapter<IntegralCommodityInfo, BaseViewHolder> {
    /**
     * 0 shows the minus and plus buttons and a bare count. Any other value hides them and shows
     * "x" plus the count.
     */
    private int numberType;

    public IntegralConfirmOrderAdapter(List<IntegralCommodityInfo> list, int type) {
        super(R.layout.item_confirm_order, list);
        numberType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralCommodityInfo item) {
        ImageView iv_goods_logo = helper.getView(R.id.iv_goods_logo);
        ImageView iv_goods_logo2 = helper.getView(R.id.iv_goods_logo2);
        // Both image views get their visibility set on every bind because rows are recycled and
        // may have shown the other kind of item before.
        if (item.getMortalsBytCoupon() != null) {
            iv_goods_logo.setVisibility(View.GONE);
            iv_goods_logo2.setVisibility(View.VISIBLE);
            iv_goods_logo2.setImageResource(R.mipmap.img_discountcoupon);
        } else {
            iv_goods_logo.setVisibility(View.VISIBLE);
            iv_goods_logo2.setVisibility(View.GONE);
            GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgurl()), iv_goods_logo, GlideHelper.getCommonOptions());
        }
        helper.setText(R.id.tv_goods_name, item.getPointsgoodsname())
                .setText(R.id.tv_goods_price, item.getExchangepoints() + "积分");
        // Type 2, type 3 with a non-zero source id, and every other type except 3 all show a fixed
        // "x1" with no buttons.
        if (item.getGoodstype() == 2) {
            helper.setGone(R.id.iv_minus, true).setGone(R.id.iv_plus, true)
                    .setText(R.id.tv_goods_num, "x1");
        } else if (item.getGoodstype() == 3) {
            if (item.getSourceId() != 0) {
                helper.setGone(R.id.iv_minus, true).setGone(R.id.iv_plus, true)
                        .setText(R.id.tv_goods_num, "x1");
            } else {
                // For example, with a count of 2, numberType 0 shows "2" with buttons, and
                // numberType 1 shows "x2" without them.
                if (numberType == 0) {
                    helper.setGone(R.id.iv_minus, false).setGone(R.id.iv_plus, false)
                            .setText(R.id.tv_goods_num, "" + item.getNum());
                } else {
                    helper.setGone(R.id.iv_minus, true).setGone(R.id.iv_plus, true)
                            .setText(R.id.tv_goods_num, "x" + item.getNum());
                }
            }
        } else {
            helper.setGone(R.id.iv_minus, true).setGone(R.id.iv_plus, true)
                    .setText(R.id.tv_goods_num, "x1");
        }
    }
}
