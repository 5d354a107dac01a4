/*
 * Lists the coupons usable on an order in a selection dialog. Each row is formatted as either a
 * fixed-amount or a discount coupon, followed by the minimum spend, the validity period and a
 * check mark driven by isSelect.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.UseCouponInfo;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 优惠券列表
 */
public class DialogCouponAdapter extends BaseQuickAdapter<UseCouponInfo.CanUseCouponBean, BaseViewHolder> {

    public DialogCouponAdapter(List<UseCouponInfo.CanUseCouponBean> userCoupons) {
        super(R.layout.item_dialog_coupon, userCoupons);
    }

    @Override
    protected void convert(BaseViewHolder helper, UseCouponInfo.CanUseCouponBean item) {
        // For discountWay 1 the quota is an amount: the currency sign shows and the discount label
        // is hidden.
        if (item.getConponVo().getDiscountWay() == 1) {
            helper.setGone(R.id.tv_money_sign, false)
                    .setGone(R.id.tv_discount, true)
                    .setText(R.id.tv_coupon_price, "" + Tools.doubleTrans(item.getConponVo().getDiscountQuota()))
                    .setText(R.id.tv_coupon_name, "满减券：" + item.getConponVo().getName());
        } else {
            // Otherwise the quota is a rate scaled by 10 for display, e.g. 0.8 becomes 8.0 before
            // Tools.doubleTrans formats it, with the discount label shown instead of the currency
            // sign.
            helper.setGone(R.id.tv_money_sign, true)
                    .setGone(R.id.tv_discount, false)
                    .setText(R.id.tv_coupon_price, Tools.doubleTrans(item.getConponVo().getDiscountQuota() * 10))
                    .setText(R.id.tv_coupon_name, "折扣券：" + item.getConponVo().getName());

        }
        // The \n puts the end date on a second line. The check mark follows isSelect, so changing
        // the selection means updating the items and rebinding.
        helper.setText(R.id.tv_use_quota, "满￥" + Tools.doubleTrans(item.getConponVo().getUseQuota()) + "可用")
                .setText(R.id.coupon_time, item.getConponVo().getPeriodStart() + "至\n" + item.getConponVo().getPeriodEnd() + "期间有效")
                .setVisible(R.id.img_select, item.isSelect());
    }
}
