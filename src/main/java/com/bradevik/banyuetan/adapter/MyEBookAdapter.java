/*
 * Fills adapter_my_e_book rows from EBookInfo items with a banner-style cover loaded through
 * Tools.getSourceUrl, a type badge, a name and a title.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyEBookAdapter extends BaseQuickAdapter<EBookInfo, BaseViewHolder> {

    public MyEBookAdapter(List<EBookInfo> listdata) {
        super(R.layout.adapter_my_e_book, listdata);
    }

    @Override
    protected void convert(BaseViewHolder helper, EBookInfo item) {
        ImageView iv_goods_logo = helper.getView(R.id.iv_goods_logo);
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgurl()), iv_goods_logo, GlideHelper.getBannerOptions());
        // Classification 1 gets the yellow badge and "电音版", and any other value, 0 included, gets
        // the blue badge and "电子版". Both branches set the background and the text so a recycled
        // row never keeps the other badge.
        if (item.getClassification() == 1) {
            helper.setBackgroundResource(R.id.tv_goods_type, R.drawable.bg_tk_item_type_yellow)
                    .setText(R.id.tv_goods_type, "电音版");
        } else {
            helper.setBackgroundResource(R.id.tv_goods_type, R.drawable.bg_tk_item_type_blue)
                    .setText(R.id.tv_goods_type, "电子版");
        }
        helper.setText(R.id.tv_goods_name, item.getName())
                .setText(R.id.tv_goods_title, item.getTitle());
    }

}
