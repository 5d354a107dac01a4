/*
 * Fills each news row's title from the item's name, using the expounding_news_item layout and
 * nothing else.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.ExpoundingNewsInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ExpoundingNewsAdapter extends BaseQuickAdapter<ExpoundingNewsInfo, BaseViewHolder> {
    public ExpoundingNewsAdapter(List<ExpoundingNewsInfo> data) {
        super(R.layout.expounding_news_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpoundingNewsInfo item) {
        helper.setText(R.id.news_list_item_title_tv, item.getName());
    }
}
