/*
 * Lists the friends who helped with a bargain, showing each one's round avatar, name, help time
 * and the amount they cut off the price.
 */
package com.bradevik.banyuetan.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ObtainFriendsBargainAdapter extends BaseQuickAdapter<GoodsBargainDetailInfo.recBean, BaseViewHolder> {

    public ObtainFriendsBargainAdapter(List<GoodsBargainDetailInfo.recBean> data) {
        super(R.layout.adapter_obtain_friends_bargain, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsBargainDetailInfo.recBean item) {
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getUserImg()), baseViewHolder.getView(R.id.iv_head_img), GlideHelper.getCircleOptions());
        baseViewHolder.setText(R.id.tv_people_name, item.getUserName());
        // The help time is formatted with the shared TimeUtil.dateFormat pattern.
        baseViewHolder.setText(R.id.tv_help_time, TimeUtil.formatData(TimeUtil.dateFormat, item.getHelperTime()));
        // The amount is shown with two decimals, so 3.5 becomes "¥3.50". Html.fromHtml turns the
        // font tag into coloured text after the word 砍价.
        baseViewHolder.setText(R.id.tv_help_status,
                Html.fromHtml("砍价&nbsp<font color='#c51724'>" + "¥" + String.format("%.2f", item.getDiscountMoney()) + "</font>"));

    }
}
