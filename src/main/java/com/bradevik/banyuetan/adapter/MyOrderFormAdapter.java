/*
 * Shows orders in a single row layout. Each row lists its goods, shows a status text mapped from
 * the order's status code, and can show a pay-button area and a logistics area. convert first
 * resets the container and those views to defaults, then fills in the goods rows and applies the
 * status mapping on top.
 */
package com.bradevik.banyuetan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyOrderFormAdapter extends BaseQuickAdapter<OrderFormInfo, BaseViewHolder> {

    public MyOrderFormAdapter(List<OrderFormInfo> data) {

        super(R.layout.adapter_order_form, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderFormInfo item) {
        //订单list
        LinearLayout goods_lin = helper.getView(R.id.order_goods_lin);
        // Recycled holders keep the goods rows added for an earlier order, so they must be cleared
        // before this order's rows are appended, or the rows would pile up.
        goods_lin.removeAllViews();

        // The button area and the logistics area are hidden and the status colour is set to the
        // default on every bind, so only the status branches below can turn them on.
        helper.setText(R.id.order_number, "订单号： " + item.getOrdernum())
                .setGone(R.id.order_btn_lin, true)
                .setGone(R.id.ll_order_logistics, true)
                .setTextColor(R.id.order_state, getContext().getResources().getColor(R.color.color_4a4a4a));

        //物品信息list
        for (OrderFormInfo.GoodsBean goodsBean : item.getGoods()) {
            // Each goods entry gets a freshly inflated row, in list order; a null goods list
            // throws here.
            goods_lin.addView(createGoodsItemView(goodsBean));

        }

        // Only status 1 recolours the status text and shows the button area.
        if (item.getStatus() == 1) {
            helper.setText(R.id.order_state, "待付款")
                    .setTextColor(R.id.order_state, getContext().getResources().getColor(R.color.color_c51724))
                    .setGone(R.id.order_btn_lin, false);
        } else if (item.getStatus() == 2) {
            helper.setText(R.id.order_state, "已支付");
            // A paid order shows the logistics area only when deliver is non-zero, so deliver 0
            // keeps it hidden.
            if (item.getDeliver() != 0) {
                helper.setGone(R.id.ll_order_logistics, false);
            }
        } else if (item.getStatus() == 3) {
            helper.setText(R.id.order_state, "支付失败");
        } else if (item.getStatus() == 4) {
            helper.setText(R.id.order_state, "订单超时");
        } else if (item.getStatus() == 5) {
            helper.setText(R.id.order_state, "订单已退款");
        } else if (item.getStatus() == 6) {
            helper.setText(R.id.order_state, "订单已取消");
        } else if (item.getStatus() == 7) {
            // Status 7 and 8 show the same text.
            helper.setText(R.id.order_state, "订单已发起退款");
        } else if (item.getStatus() == 8) {
            helper.setText(R.id.order_state, "订单已发起退款");
        } else {
            helper.setText(R.id.order_state, "未知订单");
        }

    }

    /**
     * Inflates with a null root, so the row is not attached here and the caller adds it to the
     * container. A real price of 3.5 is shown as "¥ 3.50", and a quantity of 2 as "x 2".
     */
    private View createGoodsItemView(OrderFormInfo.GoodsBean data) {
        View goods_item = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_order, null);
        ImageView iv_goods_logo = goods_item.findViewById(R.id.iv_goods_logo);
        //设置图片
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(data.getImgurl()), iv_goods_logo, GlideHelper.getBannerOptions());
        TextView tv_goods_name = goods_item.findViewById(R.id.tv_goods_name);
        tv_goods_name.setText((data.getName()));
        TextView tv_goods_price = goods_item.findViewById(R.id.tv_goods_price);
        tv_goods_price.setText("¥ " + String.format("%.2f", data.getRealprice()));
        TextView tv_goods_num = goods_item.findViewById(R.id.tv_goods_num);
        tv_goods_num.setText("x " + data.getNum());
        return goods_item;
    }

}
