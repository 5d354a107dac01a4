/*
 * Shows hot-search entries as rows with a title and a rank number whose color steps down in three
 * pairs.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.SearchHotInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchHotAdapter extends BaseQuickAdapter<SearchHotInfo, BaseViewHolder> {

    public SearchHotAdapter(List<SearchHotInfo> data) {
        super(R.layout.adapter_search_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHotInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Ranks 1 and 2 use color_c51724, ranks 3 and 4 use color_DB2A3E, and ranks 5 and 6 use
        // color_FF6666. Only ranks 1 through 6 get their number text and color set here. The
        // number becomes text by appending an empty string, so rank 3 shows as 3.
        if (item.getNumber() == 1 || item.getNumber() == 2) {
            helper.setTextColor(R.id.tv_number, getContext().getResources().getColor(R.color.color_c51724))
                    .setText(R.id.tv_number, item.getNumber() + "");
        } else if (item.getNumber() == 3 || item.getNumber() == 4) {
            helper.setTextColor(R.id.tv_number, getContext().getResources().getColor(R.color.color_DB2A3E))
                    .setText(R.id.tv_number, item.getNumber() + "");
        } else if (item.getNumber() == 5 || item.getNumber() == 6) {
            helper.setTextColor(R.id.tv_number, getContext().getResources().getColor(R.color.color_FF6666))
                    .setText(R.id.tv_number, item.getNumber() + "");
        }
    }
}
