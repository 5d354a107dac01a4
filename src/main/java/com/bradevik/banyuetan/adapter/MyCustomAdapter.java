/*
 * Fills an item_custom row with each tag item's name from MyTagInfo.MortalsBytTagItemListBean, and
 * nothing else; BaseQuickAdapter handles inflation and holds the list.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyCustomAdapter extends BaseQuickAdapter<MyTagInfo.MortalsBytTagItemListBean, BaseViewHolder> {

    public MyCustomAdapter(List<MyTagInfo.MortalsBytTagItemListBean> list) {
        super(R.layout.item_custom, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTagInfo.MortalsBytTagItemListBean item) {
        helper.setText(R.id.item_tv_name, item.getTagitemname());
    }
}
