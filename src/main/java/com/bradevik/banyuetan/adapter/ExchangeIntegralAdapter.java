/*
 * Lists goods that can be bought with points. Each row shows an image, the name, the points price
 * and how many are left. Its exchange button is active only while stock remains above zero. A tap
 * then goes through jump, which bundles the item for ExchangeGoodsActivity.
 */
package com.bradevik.banyuetan.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ExchangeGoodsActivity;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ExchangeIntegralAdapter extends BaseQuickAdapter<IntegralCommodityInfo, BaseViewHolder> {

    public ExchangeIntegralAdapter(List<IntegralCommodityInfo> data) {
        super(R.layout.item_exchange_integral, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralCommodityInfo integralExchangeInfo) {
        TextView mBtnDuihuan = helper.getView(R.id.btnDuihuan);
        // With 0 or fewer left, the button turns grey and shows a sold-out text. Its listener is
        // cleared because the row is recycled, and a listener bound for an in-stock item would
        // otherwise still open the exchange page.
        if (integralExchangeInfo.getRemaindernumber() > 0) {
            mBtnDuihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(integralExchangeInfo);
                }
            });
            mBtnDuihuan.setText("兑换");
            mBtnDuihuan.setTextColor(Color.parseColor("#ffffff"));
            mBtnDuihuan.setBackgroundResource(R.drawable.duihuan_bg);
        } else {
            mBtnDuihuan.setText("领完啦");
            mBtnDuihuan.setTextColor(Color.parseColor("#999999"));
            mBtnDuihuan.setBackgroundResource(R.drawable.duihuan_bg_enable);
            mBtnDuihuan.setOnClickListener(null);
        }
        // The image path goes through Tools.getSourceUrl before Glide loads it, with
        // rounded-corner options built from the context and 5.
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(integralExchangeInfo.getImgurl()), (ImageView) helper.getView(R.id.iv_course_logo), GlideHelper.getFilletPortionOptions(getContext(), 5));
        helper
                .setText(R.id.item_tvshengyu, "剩余" + integralExchangeInfo.getRemaindernumber() + "份")
                .setText(R.id.tv_course_name, integralExchangeInfo.getPointsgoodsname())
                .setText(R.id.item_tv_integral, integralExchangeInfo.getExchangepoints() + "积分");
    }

    /**
     * Hands the item to ExchangeGoodsActivity inside a bundle stored under the key "bundle". The
     * bundle holds the goods id, name, the whole serialized item and the source code 13.
     */
    public void jump(IntegralCommodityInfo info) {
        Bundle bundle = new Bundle();
        info.getRemaindernumber();
        bundle.putInt("goods_id", info.getGoodsid());
        bundle.putString("integral_goods_name", info.getPointsgoodsname());
        bundle.putSerializable("integral_Info", info);
        bundle.putInt("source", 13);
        // The record id travels as a string under "id", while the goods id goes as an int under
        // "goods_id".
        bundle.putString("id", String.valueOf(info.getId()));
        JumpUtils.goNext(getContext(), ExchangeGoodsActivity.class, "bundle", bundle, false);
    }
}
