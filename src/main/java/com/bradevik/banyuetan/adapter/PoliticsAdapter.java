/*
 * Lists politics tests with their name, publish date and a punch-in tag. The row layout is chosen
 * by the caller through the constructor.
 */
package com.bradevik.banyuetan.adapter;

import androidx.annotation.Nullable;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.PoliticsTest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PoliticsAdapter extends BaseQuickAdapter<PoliticsTest, BaseViewHolder> {
    public PoliticsAdapter(int layoutResId, @Nullable List<PoliticsTest> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoliticsTest item) {
        // isFinished 0 shows "打卡" and keeps the tag enabled; any other value shows "已打卡" and
        // disables it.
        helper.setText(R.id.politics_test_item_name_tv, item.getName())
                .setText(R.id.politics_test_item_tag_tv, item.getIsFinished() == 0 ? "打卡" : "已打卡")
                .setEnabled(R.id.politics_test_item_tag_tv, item.getIsFinished() == 0)
                .setText(R.id.politics_test_item_date_tv, "发布日期：" + item.getCreatetime());
    }
}
