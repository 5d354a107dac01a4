/*
 * Fills two kinds of row from GoodsBargainDetailInfo items. BaseMultiItemQuickAdapter picks each
 * row's layout from the item's item type: 0 gives the underway layout and 1 gives the over layout.
 * convert first fills the fields both layouts share: the cover, the names, the current price and a
 * struck-through standard price. It then shows up to three helper avatars and a "more" marker.
 * Last, it fills the text that only one row type has: the helper count for type 0, or the buy
 * state for type 1.
 */
package com.bradevik.banyuetan.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyBargainAdapter extends BaseMultiItemQuickAdapter<GoodsBargainDetailInfo, BaseViewHolder> {

    /**
     * Both registered layouts must contain every view id used in the shared part of convert, since
     * that part runs for either type.
     */
    public MyBargainAdapter(List<GoodsBargainDetailInfo> listdata) {
        super(listdata);
        addItemType(0, R.layout.adapter_my_activities_underway);
        addItemType(1, R.layout.adapter_my_activities_over);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBargainDetailInfo item) {
        TextView tv_goods_standard_price = helper.getView(R.id.tv_goods_standard_price);
        // ORs in the strike-through flag and keeps the other paint flags; repeating this on a
        // recycled row changes nothing.
        tv_goods_standard_price.setPaintFlags(tv_goods_standard_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageView iv_goods_logo = helper.getView(R.id.iv_goods_logo);
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgurl()), iv_goods_logo, GlideHelper.getCommonOptions());
        // setGone(false) makes ll_bargain visible. Prices use two decimals, so 12.5 becomes
        // "¥12.50".
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_goods_title, item.getSubjetName())
                .setGone(R.id.ll_bargain, false)
                .setText(R.id.tv_goods_price, "¥" + String.format("%.2f", item.getCurrPayPrice()))
                .setText(R.id.tv_goods_standard_price, "¥" + String.format("%.2f", item.getStandardprice()));

        // getRecList() must not return null. Its size decides how many avatars show: none, one,
        // two or three, plus the "more" marker when there are four or more.
        List<GoodsBargainDetailInfo.recBean> recList = item.getRecList();
        if (recList.size() > 0) {
            helper.setGone(R.id.iv_friends_img1, false);
            if (recList.size() == 1) {
                ImageView img1 = helper.getView(R.id.iv_friends_img1);
                // Avatars use the circle options, unlike the cover, which uses the common options.
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(0).getUserImg()), img1, GlideHelper.getCircleOptions());
                // Unused avatar slots are hidden explicitly because a recycled row may still show
                // avatars from a longer list.
                helper.setGone(R.id.iv_friends_img2, true)
                        .setGone(R.id.iv_friends_img3, true)
                        .setGone(R.id.iv_friends_more, true);
            } else if (recList.size() == 2) {
                ImageView img1 = helper.getView(R.id.iv_friends_img1);
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(0).getUserImg()), img1, GlideHelper.getCircleOptions());
                ImageView img2 = helper.getView(R.id.iv_friends_img2);
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(1).getUserImg()), img2, GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, false)
                        .setGone(R.id.iv_friends_img3, true)
                        .setGone(R.id.iv_friends_more, true);
            } else if (recList.size() == 3) {
                ImageView img1 = helper.getView(R.id.iv_friends_img1);
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(0).getUserImg()), img1, GlideHelper.getCircleOptions());
                ImageView img2 = helper.getView(R.id.iv_friends_img2);
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(1).getUserImg()), img2, GlideHelper.getCircleOptions());
                ImageView img3 = helper.getView(R.id.iv_friends_img3);
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(2).getUserImg()), img3, GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, false)
                        .setGone(R.id.iv_friends_img3, false)
                        .setGone(R.id.iv_friends_more, true);
            } else {
                // With more than three helpers, for example 5, only the first three avatars load
                // and iv_friends_more becomes visible to signal the rest.
                ImageView img1 = helper.getView(R.id.iv_friends_img1);
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(0).getUserImg()), img1, GlideHelper.getCircleOptions());
                ImageView img2 = helper.getView(R.id.iv_friends_img2);
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(1).getUserImg()), img2, GlideHelper.getCircleOptions());
                ImageView img3 = helper.getView(R.id.iv_friends_img3);
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(2).getUserImg()), img3, GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, false)
                        .setGone(R.id.iv_friends_img3, false)
                        .setGone(R.id.iv_friends_more, false);
            }
        } else {
            // With no helpers, all four avatar views are hidden, including the first one that the
            // other branches reveal.
            helper.setGone(R.id.iv_friends_img1, true)
                    .setGone(R.id.iv_friends_img2, true)
                    .setGone(R.id.iv_friends_img3, true)
                    .setGone(R.id.iv_friends_more, true);
        }

        // The view type equals the type registered in the constructor, so only rows of type 0 or 1
        // reach a branch.
        switch (helper.getItemViewType()) {
            case 0://进行中
                // The finished helper count is wrapped in a font tag so it renders in its own
                // color before the fixed text; for example, 3 gives a colored "3" followed by the
                // label.
                helper.setText(R.id.tv_short_friends, Html.fromHtml("<font color='#C51724' size='38'>" + item.getFinishedHelperCount() + "</font>" + "人已帮砍"));
                break;
            case 1://已完成
                // Statuses 2 and 4, and any status not listed, use color_4DD13A; only status 3
                // uses color_FF6666. Each branch sets both color and text so a recycled row never
                // keeps an old state.
                if (item.getStatus() == 2) {//已购买
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_4DD13A))
                            .setText(R.id.tv_goods_buy_state, "已购买");
                } else if (item.getStatus() == 3) {//未购买
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_FF6666))
                            .setText(R.id.tv_goods_buy_state, "未购买");
                } else if (item.getStatus() == 4) {//砍价成功
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_4DD13A))
                            .setText(R.id.tv_goods_buy_state, "好友砍价成功");
                } else {
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_4DD13A))
                            .setText(R.id.tv_goods_buy_state, "拼团状态错误");
                }
                break;
        }
    }
}
