/*
 * Lists store goods in two layouts picked by each item's type. Type 0 shows prices, a cart button,
 * a promotion label and its end date. Type 1 shows only the theme and the goods-type badge. Both
 * get the image, buyer count, name and four tags first. A cart tap is passed to the presenter's
 * addCart, but only after a login check.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.presenter.GoodsListPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GoodsAdapter extends BaseMultiItemQuickAdapter<GoodsInfo, BaseViewHolder> {
    protected GoodsListPresenter mPresenter;
    private Context context;

    public GoodsAdapter(List<GoodsInfo> data, GoodsListPresenter presenter, Context context) {
        super(data);
        this.context = context;
        this.mPresenter = presenter;
        // Each item's type must be 0 or 1 to find a layout here; convert switches on the same two
        // values.
        addItemType(0, R.layout.item_goods_type_course);
        addItemType(1, R.layout.item_goods_type_course_already);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsInfo info) {
        ImageView imageView = helper.getView(R.id.iv_goods_logo);
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(info.getImgurl()), imageView, GlideHelper.getCommonOptions());
        Log.e("goodsadapter", info.getIspointsredemption() + "");
        // setGone(id, true) hides the view. The exchange tag hides when ispointsredemption is 0,
        // the plan tag when planId is 0, and the integral tag when isPurchasePointsGoods is 0.
        // Return-money is always hidden. Both layouts must hold these ids.
        helper.setText(R.id.tv_buyNum, info.getBuynum() + "人已购")
                .setText(R.id.goods_name, info.getName())
                .setGone(R.id.tv_isExchange, info.getIspointsredemption() == 0)
                .setGone(R.id.tv_return_money, true)
                .setGone(R.id.tv_plan, info.getPlanId() == 0)
                .setGone(R.id.tv_integral, info.getIsPurchasePointsGoods() == 0);
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                TextView textView = (TextView) helper.getView(R.id.tv_standard_price);
                // The strike-through flag is OR-ed onto the existing paint flags, so other flags
                // on the standard price stay as they were.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Bought goods show a bought label with no listener. Otherwise the cart button
                // either adds to the cart or, for goods already in it, shows the added label.
                if (info.getIsbought() == 1) {
                    helper.setText(R.id.tv_add_shop, "已购买");
                    helper.getView(R.id.tv_add_shop).setOnClickListener(null);
                } else {
                    if (info.getIscartgoods() == 0) {
                        helper.setText(R.id.tv_add_shop, "加入购物车");
                        helper.getView(R.id.tv_add_shop).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cart request is sent only when isUserLogin returns true.
                                if (JumpUtils.isUserLogin(context, false)) {
                                    mPresenter.addCart(info.getId());
                                }
                            }
                        });
                    } else {
                        // Already in the cart: the text changes and any listener left from a
                        // recycled row is cleared.
                        helper.setText(R.id.tv_add_shop, "已加购");
                        helper.getView(R.id.tv_add_shop).setOnClickListener(null);
                    }
                    // The cart button shows only for goods type 2 with promotion 0. For example,
                    // type 2 with promotion 1, or any type 4, hides it.
                    if (info.getGoodstype() == 2 && info.getIspromotion() == 0) {
                        helper.setGone(R.id.tv_add_shop, false);
                    } else {
                        helper.setGone(R.id.tv_add_shop, true);
                    }
                }
                String promotion = "";
                String activitydesc = info.pickActivitydesc();
                if (!TextUtils.isEmpty(activitydesc)) {
                    helper.setText(R.id.txtActDesc, activitydesc);
                } else {
                    helper.setText(R.id.txtActDesc, "");
                }
                // The label is made visible first, so a recycled row shows it again for codes 1 to
                // 4. Any other code hides it and leaves its text empty.
                helper.setGone(R.id.tv_promotion, false);
                if (info.getIspromotion() == 1) {
                    promotion = "特价";
                } else if (info.getIspromotion() == 2) {
                    promotion = "团购";
                } else if (info.getIspromotion() == 3) {
                    promotion = "砍价";
                } else if (info.getIspromotion() == 4) {
                    promotion = "助力";
                } else {
                    helper.setGone(R.id.tv_promotion, true);
                }

                // The end date is parsed and written back with the same year-to-second pattern; an
                // empty value clears the text.
                if (!StringUtils.isEmpty(info.getPromotionenddate())) {
                    String promotionTime =
                            "截止至" + TimeUtil.getStringByFormat(TimeUtil.getDateByFormat(info.getPromotionenddate(), TimeUtil.dateFormatYMDHMS), TimeUtil.dateFormatYMDHMS);
                    helper.setText(R.id.tv_promotion_endDate, promotionTime);
                } else {
                    helper.setText(R.id.tv_promotion_endDate, "");
                }

                // Both prices get two decimals, so 9.9 shows as "¥ 9.90".
                helper.setText(R.id.tv_course_theme, info.getTitle())
                        .setText(R.id.tv_price, "¥ " + String.format("%.2f", Double.valueOf(info.getPrice())))
                        .setText(R.id.tv_standard_price, "¥ " + String.format("%.2f", Double.valueOf(info.getStandardprice())))
                        .setText(R.id.tv_promotion, promotion);
                // Type 2 shows course hours and hides the type badge. Type 3 hides all three
                // views. Type 4 hides the hours and shows the badge.
                if (info.getGoodstype() == 2) {//课程
                    helper.setGone(R.id.iv_course_hours, false)
                            .setGone(R.id.tv_course_hours, false)
                            .setGone(R.id.tv_goods_type, true)
                            .setText(R.id.tv_course_hours, info.getCoursehours() + "课时");

                } else if (info.getGoodstype() == 3) {
                    helper.setGone(R.id.iv_course_hours, true)
                            .setGone(R.id.tv_course_hours, true)
                            .setGone(R.id.tv_goods_type, true);
                } else if (info.getGoodstype() == 4) {
                    helper.setGone(R.id.iv_course_hours, true)
                            .setGone(R.id.tv_course_hours, true)
                            .setGone(R.id.tv_goods_type, false);
                    // Classification 1 gets the yellow badge; any other value gets the blue one.
                    if (info.getClassification() == 1) {//电音版
                        helper.setBackgroundResource(R.id.tv_goods_type, R.drawable.bg_tk_item_type_yellow)
                                .setText(R.id.tv_goods_type, "电音版");
                    } else {//电子版
                        helper.setBackgroundResource(R.id.tv_goods_type, R.drawable.bg_tk_item_type_blue)
                                .setText(R.id.tv_goods_type, "电子版");
                    }
                }
                break;
            case 1:
                // This goods-type block repeats the one in case 0, so a change to either must be
                // made in both.
                helper.setText(R.id.tv_course_theme, info.getTitle());
                if (info.getGoodstype() == 2) {//课程
                    helper.setGone(R.id.iv_course_hours, false)
                            .setGone(R.id.tv_course_hours, false)
                            .setGone(R.id.tv_goods_type, true)
                            .setText(R.id.tv_course_hours, info.getCoursehours() + "课时");
                } else if (info.getGoodstype() == 3) {
                    helper.setGone(R.id.iv_course_hours, true)
                            .setGone(R.id.tv_course_hours, true)
                            .setGone(R.id.tv_goods_type, true);
                } else if (info.getGoodstype() == 4) {
                    helper.setGone(R.id.iv_course_hours, true)
                            .setGone(R.id.tv_course_hours, true)
                            .setGone(R.id.tv_goods_type, false);
                    if (info.getClassification() == 1) {//电音版
                        helper.setBackgroundResource(R.id.tv_goods_type, R.drawable.bg_tk_item_type_yellow)
                                .setText(R.id.tv_goods_type, "电音版");
                    } else {//电子版
                        helper.setBackgroundResource(R.id.tv_goods_type, R.drawable.bg_tk_item_type_blue)
                                .setText(R.id.tv_goods_type, "电子版");
                    }
                }
                break;
        }
    }
}
