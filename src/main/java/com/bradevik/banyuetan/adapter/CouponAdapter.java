/*
 * Binds each CouponInfo to a coupon card showing the usage threshold, the validity period and the
 * amount, styled by discount way. It then picks the colours, state button and hint from the
 * coupon's type and platform. Type 0 coupons on platform 1 or 2 get the red active style with a
 * 去使用 button. Other type 0 coupons, and all type 1 and 2 coupons, get grey styling.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CouponInfo;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponInfo, BaseViewHolder> {

    public CouponAdapter(List<CouponInfo> list) {
        super(R.layout.adapter_unused_coupon, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponInfo item) {
        // The validity line breaks after 至, so the start and end dates sit on separate lines.
        helper.setText(R.id.tv_use_quota, "满￥"+ Tools.doubleTrans(item.getUseQuota()) + "可用")
        .setText(R.id.coupon_time,item.getPeriodStart()+"至\n"+item.getPeriodEnd()+"期间有效");

        // Discount way 1 is an amount off, shown with the currency sign and the raw quota. Any
        // other value is a rate: the sign is hidden, the discount label shown and the quota scaled
        // by ten, so 0.85 reaches doubleTrans as 8.5.
        if (item.getDiscountWay() == 1){
            helper.setGone(R.id.tv_money_sign,false)
                    .setGone(R.id.tv_discount,true)
                    .setText(R.id.tv_coupon_price, ""+Tools.doubleTrans(item.getDiscountQuota()))
                    .setText(R.id.tv_coupon_name,"满减券："+item.getName());
        }else{
            helper.setGone(R.id.tv_money_sign,true)
                    .setGone(R.id.tv_discount,false)
                    .setText(R.id.tv_coupon_price,Tools.doubleTrans(item.getDiscountQuota()*10))
                    .setText(R.id.tv_coupon_name,"折扣券："+item.getName());
        }

        if (item.getType() == 0) {
            // A type 0 coupon on platform 1 or 2 shows its state button and hides the hint. On any
            // other platform the button is hidden and the hint shown instead.
            if (item.getPlatform() == 1 || item.getPlatform() == 2) {
                helper.setBackgroundResource(R.id.ll_coupon_logo,R.mipmap.bg_coupon_square)
                        .setTextColor(R.id.tv_money_sign,getContext().getResources().getColor(R.color.color_FF3333))
                        .setTextColor(R.id.tv_discount,getContext().getResources().getColor(R.color.color_FF3333))
                        .setTextColor(R.id.tv_coupon_price,getContext().getResources().getColor(R.color.color_FF3333))
                        .setGone(R.id.bt_coupon_state,false)
                        .setBackgroundResource(R.id.bt_coupon_state,R.drawable.red_circular_style)
                        .setText(R.id.bt_coupon_state,"去使用")
                        .setTextColor(R.id.bt_coupon_state,getContext().getResources().getColor(R.color.color_c51724))
                        .setGone(R.id.tv_coupon_hint,true);
            }else {
                helper.setBackgroundResource(R.id.ll_coupon_logo,R.mipmap.bg_coupon_square_used)
                        .setTextColor(R.id.tv_money_sign,getContext().getResources().getColor(R.color.color_333333))
                        .setTextColor(R.id.tv_discount,getContext().getResources().getColor(R.color.color_333333))
                        .setTextColor(R.id.tv_coupon_price,getContext().getResources().getColor(R.color.color_333333))
                        .setGone(R.id.bt_coupon_state,true)
                        .setGone(R.id.tv_coupon_hint,false);
            }
        }else if(item.getType() == 1){//已使用
            // Used coupons get grey text and a grey button labelled 已使用; this branch changes the
            // visibility of neither the button nor the hint.
            helper.setBackgroundResource(R.id.ll_coupon_logo,R.mipmap.bg_coupon_square_used)
                    .setTextColor(R.id.tv_money_sign,getContext().getResources().getColor(R.color.color_333333))
                    .setTextColor(R.id.tv_discount,getContext().getResources().getColor(R.color.color_333333))
                    .setTextColor(R.id.tv_coupon_price,getContext().getResources().getColor(R.color.color_333333))
                    .setBackgroundResource(R.id.bt_coupon_state,R.drawable.grey_circular_style5)
                    .setText(R.id.bt_coupon_state,"已使用")
                    .setTextColor(R.id.bt_coupon_state,getContext().getResources().getColor(R.color.color_999999));
        }else if(item.getType() == 2){//已失效
            // Expired coupons get the same grey styling, with 已失效 on the button.
            helper.setBackgroundResource(R.id.ll_coupon_logo,R.mipmap.bg_coupon_square_used)
                    .setTextColor(R.id.tv_money_sign,getContext().getResources().getColor(R.color.color_333333))
                    .setTextColor(R.id.tv_discount,getContext().getResources().getColor(R.color.color_333333))
                    .setTextColor(R.id.tv_coupon_price,getContext().getResources().getColor(R.color.color_333333))
                    .setBackgroundResource(R.id.bt_coupon_state,R.drawable.grey_circular_style5)
                    .setText(R.id.bt_coupon_state,"已失效")
                    .setTextColor(R.id.bt_coupon_state,getContext().getResources().getColor(R.color.color_999999));
            // The hint follows the same platform rule as type 0: hidden for platform 1 or 2, shown
            // otherwise.
            if (item.getPlatform() == 1 || item.getPlatform() == 2) {
                helper.setGone(R.id.tv_coupon_hint,true);
            }else {
                helper.setGone(R.id.tv_coupon_hint,false);
            }
        }

    }

}
