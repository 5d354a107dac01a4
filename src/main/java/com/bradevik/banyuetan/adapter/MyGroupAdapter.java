/*
 * Binds group-buy entries to one of two row layouts, picked by each item's type: the constructor
 * registers a layout for type 0 and for type 1, and BaseMultiItemQuickAdapter chooses between them
 * per item. convert first fills the views both layouts share: cover image, names, prices, member
 * count and up to three participant avatars. It then switches on the view type to add either the
 * joined-count line (type 0) or a coloured status label (type 1). Each bind sets every visibility
 * it relies on, because view holders are recycled between items.
 */
package com.bradevik.banyuetan.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyGroupAdapter extends BaseMultiItemQuickAdapter<GoodsGroupDetailInfo, BaseViewHolder> {


    public MyGroupAdapter(List<GoodsGroupDetailInfo> data) {
        super(data);
        // 绑定 layout 类型
        addItemType(0, R.layout.adapter_my_activities_underway);
        addItemType(1, R.layout.adapter_my_activities_over);


    }

    /**
     * Prices are formatted with "%.2f", so a group price of 12.5 is shown as ¥12.50. The member
     * count is turned into a string by concatenation, and ll_group is made visible on every bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, GoodsGroupDetailInfo item) {
        TextView tvMinuteWarning;
        // OR-ing the strike-through flag into the existing paint flags keeps the other flags, and
        // it changes nothing when a recycled view already has the flag.
        tvMinuteWarning = helper.getView(R.id.tv_goods_standard_price);
        //删除线
        tvMinuteWarning.setPaintFlags(tvMinuteWarning.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //商品图片
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgurl()), (ImageView) helper.getView(R.id.iv_goods_logo), GlideHelper.getCommonOptions());

        //商品信息
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_goods_title, item.getSubjetName())
                .setGone(R.id.ll_group, false)
                .setText(R.id.tv_group_num, item.getGroupbuyUserCount() + "")
                .setText(R.id.tv_goods_price, "¥" + String.format("%.2f", item.getGroupbuyPrice()))
                .setText(R.id.tv_goods_standard_price, "¥" + String.format("%.2f", item.getStandardprice()));


        /**
         * 正在拼团字段
         */
        List<GoodsGroupDetailInfo.usersBean> users = item.getUsers();

        // All avatar slots are reset first; with no users every slot stays hidden. A null list throws.
        helper.setGone(R.id.iv_friends_img1, users.size() == 0).setGone(R.id.iv_friends_img2, true).setGone(R.id.iv_friends_img3, true).setGone(R.id.iv_friends_more, true);
        // Branches on the list size. One, two or three users load that many avatars into the first
        // slots; more than three loads only the first three and reveals the "more" indicator.
        if (users.size() > 0) {
            if (users.size() == 1) {
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(0).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img1), GlideHelper.getCircleOptions());
                // Only the first avatar is loaded; slots 2, 3 and "more" are hidden. The first
                // slot's visibility is set before this branch.
                helper.setGone(R.id.iv_friends_img2, true).setGone(R.id.iv_friends_img3, true).setGone(R.id.iv_friends_more, true);
            } else if (users.size() == 2) {
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(0).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img1), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(1).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img2), GlideHelper.getCircleOptions());
                // Slot 2 has to be shown again here because the reset above hid it.
                helper.setGone(R.id.iv_friends_img2, false).setGone(R.id.iv_friends_img3, true).setGone(R.id.iv_friends_more, true);
            } else if (users.size() == 3) {
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(0).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img1), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(1).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img2), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(2).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img3), GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, false).setGone(R.id.iv_friends_img3, false).setGone(R.id.iv_friends_more, true);
            } else {
                // For example, with 5 users the avatars of users 0 to 2 fill slots 1 to 3, and
                // iv_friends_more becomes visible to stand for the rest.
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(0).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img1), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(1).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img2), GlideHelper.getCircleOptions());
                GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(users.get(2).getUserImg()), (ImageView) helper.getView(R.id.iv_friends_img3), GlideHelper.getCircleOptions());
                helper.setGone(R.id.iv_friends_img2, false).setGone(R.id.iv_friends_img3, false).setGone(R.id.iv_friends_more, false);
            }

        }
        //不同布局的处理

        switch (helper.getItemViewType()) {
            case 0:
                // The number is the size of the users list, wrapped in a font tag that
                // Html.fromHtml turns into styled text. With 3 users the row begins with a red "3"
                // followed by the joined suffix.
                helper.setText(R.id.tv_short_friends, Html.fromHtml("<font color='#C51724' size='38'>" + item.getUsers().size() + "</font>人已参团"));
                break;

            case 1:
                // Status 0 and 2 use the green colour, while 3, 4 and 5 use the red one. Each
                // branch sets both the colour and the text, so a recycled label never keeps the
                // previous item's look.
                if (item.getStatus() == 0) {
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_4DD13A))
                            .setText(R.id.tv_goods_buy_state, "未开团");
                } else if (item.getStatus() == 2) {
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_4DD13A))
                            .setText(R.id.tv_goods_buy_state, "拼团成功");
                } else if (item.getStatus() == 3) {
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_FF6666))
                            .setText(R.id.tv_goods_buy_state, "拼团失败");
                } else if (item.getStatus() == 4) {
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_FF6666))
                            .setText(R.id.tv_goods_buy_state, "拼团失败，已退款");
                } else if (item.getStatus() == 5) {
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_FF6666))
                            .setText(R.id.tv_goods_buy_state, "手动结束");
                } else {
                    // Any status not matched above, 1 included, shows the error label in green.
                    helper.setTextColor(R.id.tv_goods_buy_state, getContext().getResources().getColor(R.color.color_4DD13A))
                            .setText(R.id.tv_goods_buy_state, "拼团状态错误");
                }


                break;
            // Other view types get only the shared fields bound above.
            default:

                break;

        }

    }
}
