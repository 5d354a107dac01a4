/*
 * Binds friend-help entries to an in-progress or a finished row layout, chosen by each item's
 * type. It uses the same two layouts and view ids as the group-buy list. convert fills the shared
 * product fields and up to three helper avatars from the item's rec list, then adds either a
 * helper count (type 0) or a success/failure label (type 1). Visibility is set on every path so
 * recycled holders carry nothing over.
 */
package com.bradevik.banyuetan.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyHelpAdapter extends BaseMultiItemQuickAdapter<GoodsHelpDetailInfo, BaseViewHolder> {


    public MyHelpAdapter(List<GoodsHelpDetailInfo> data) {
        super(data);
        // 绑定 layout 类型
        addItemType(0, R.layout.adapter_my_activities_underway);
        addItemType(1, R.layout.adapter_my_activities_over);
    }

    /**
     * The price text here comes from the original price, not a group price, and ll_group is never
     * touched, so it keeps whatever visibility the layout gives it.
     */
    @Override
    protected void convert(BaseViewHolder helper, GoodsHelpDetailInfo item) {
        TextView tvMinuteWarning;
        tvMinuteWarning = helper.getView(R.id.tv_goods_standard_price);
        //删除线
        tvMinuteWarning.setPaintFlags(tvMinuteWarning.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //商品图片
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgurl()), (ImageView) helper.getView(R.id.iv_goods_logo), GlideHelper.getCommonOptions());

        //商品信息
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_goods_title, item.getSubjetName())
                .setText(R.id.tv_goods_price, "¥" + String.format("%.2f", item.getOriginalPrice()))
                .setText(R.id.tv_goods_standard_price, "¥" + String.format("%.2f", item.getStandardprice()));

        /**
         * 帮好友字段
         */
        List<GoodsHelpDetailInfo.UserBean> recList = item.getRecList();

        // Here visibility is set inside each branch instead of being reset up front. Slot 1 is
        // shown for any non-empty list, and a null list throws on size().
        if (recList.size() > 0) {
            helper.setGone(R.id.iv_friends_img1, false);
            if (recList.size() == 1) {
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(0).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img1), GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, true).setGone(R.id.iv_friends_img3, true).setGone(R.id.iv_friends_more, true);
            } else if (recList.size() == 2) {
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(0).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img1), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(1).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img2), GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, false).setGone(R.id.iv_friends_img3, true).setGone(R.id.iv_friends_more, true);
            } else if (recList.size() == 3) {
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(0).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img1), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(1).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img2), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(2).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img3), GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, false).setGone(R.id.iv_friends_img3, false).setGone(R.id.iv_friends_more, true);
            } else {
                // More than three helpers fills three slots and reveals the "more" indicator; with
                // 4 helpers, for instance, only entries 0 to 2 are loaded.
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(0).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img1), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(1).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img2), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(recList.get(2).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img3), GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, false).setGone(R.id.iv_friends_img3, false).setGone(R.id.iv_friends_more, false);
            }

        } else {
            // An empty list hides all four avatar views, so a recycled row shows no avatars from
            // an earlier item.
            helper.setGone(R.id.iv_friends_img1, true).setGone(R.id.iv_friends_img2, true).setGone(R.id.iv_friends_img3, true).setGone(R.id.iv_friends_more, true);
        }

        //不同布局的处理

        switch (helper.getItemViewType()) {
            case 0:
                // The count comes from getCurrpeoplecount rather than from the rec list's size, so
                // the number shown can differ from how many avatars are visible.
                helper.setText(R.id.tv_short_friends, Html.fromHtml("<font color='#C51724' size='38'>" + item.getCurrpeoplecount() + "</font>人已助力"));
                break;

            case 1:
                // Only status 2 (success, green) and 3 (failure, red) have their own labels.
                if (item.getStatus() == 2) {
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_4DD13A))
                            .setText(R.id.tv_goods_buy_state, "助力成功");
                } else if (item.getStatus() == 3) {
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_FF6666))
                            .setText(R.id.tv_goods_buy_state, "助力失败");
                } else {
                    // Every other status shows the same error text as the group-buy adapter, in
                    // green.
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_4DD13A))
                            .setText(R.id.tv_goods_buy_state, "拼团状态错误");
                }

                break;
            default:

                break;

        }
    }
}
