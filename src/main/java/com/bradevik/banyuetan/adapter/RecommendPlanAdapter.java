/*
 * Feeds a list of strings to BaseQuickAdapter, which inflates adapter_recommend_plan_item for each
 * entry.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RecommendPlanAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The row count follows the size of the list passed in here.
     */
    public RecommendPlanAdapter(List<String> data) {
        super(R.layout.adapter_recommend_plan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
