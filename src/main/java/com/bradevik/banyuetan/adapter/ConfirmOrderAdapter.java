/*
 * Binds order goods to confirm-order rows. Each row shows an image, the name, the price to two
 * decimals and a quantity area whose minus and plus buttons appear only for some books. The
 * numberType given to the constructor decides whether those buttons show for books that have no
 * source.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ConfirmOrderAdapter extends BaseQuickAdapter<OrderFormInfo.GoodsBean, BaseViewHolder> {

    private int numberType;//数量类型  0：数量可编辑；其他：数量不可编辑

    public ConfirmOrderAdapter(List<OrderFormInfo.GoodsBean> list, int type) {
        super(R.layout.item_confirm_order, list);
        this.numberType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderFormInfo.GoodsBean item) {
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgurl()),
                (ImageView) helper.getView(R.id.iv_goods_logo), GlideHelper.getCommonOptions());
        // A price of 12.5 shows as ¥12.50.
        helper.setText(R.id.tv_goods_name, item.getName())
                .setText(R.id.tv_goods_price, "¥" + String.format("%.2f", item.getPrice()));
        // Courses, and every type other than 2 or 3, are locked to x1 whatever getNum returns;
        // only books can show their real count.
        if (item.getGoodstype() == 2) {
            //课程       锁定   1个
            helper.setGone(R.id.iv_minus, true)
                    .setGone(R.id.iv_plus, true)
                    .setText(R.id.tv_goods_num, "x" + 1);
        } else if (item.getGoodstype() == 3) {
            //书籍
            if (item.getSourceid() != 0) {
                // 1、有来源的商品，数量为1不可编辑
                helper.setGone(R.id.iv_minus, true)
                        .setGone(R.id.iv_plus, true)
                        .setText(R.id.tv_goods_num, "x" + 1);
            } else {
                // Editable rows show the bare count beside visible buttons, such as 3, while
                // locked rows show it with a prefix, such as x3. This adapter sets no click
                // handling on the buttons.
                if (numberType == 0) {
                    // 2、数量可以编辑
                    helper.setGone(R.id.iv_minus, false)
                            .setGone(R.id.iv_plus, false)
                            .setText(R.id.tv_goods_num,item.getNum() + "");
                } else {
                    // 3、数量不可编辑
                    helper.setGone(R.id.iv_minus, true)
                            .setGone(R.id.iv_plus, true)
                            .setText(R.id.tv_goods_num,  "x" + item.getNum());
                }
            }
        } else {
            //其他     锁定不可编辑  1个
            helper.setGone(R.id.iv_minus, true)
                    .setGone(R.id.iv_plus, true)
                    .setText(R.id.tv_goods_num, "x" + 1);
        }
    }
}
