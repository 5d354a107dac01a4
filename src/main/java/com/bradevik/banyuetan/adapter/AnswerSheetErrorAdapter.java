/*
 * Shows answer-sheet cells numbered by getSort rather than getNo and always uses three-state
 * styling. right 0 is blue text on the normal background, 2 is white on the selected background,
 * and any other value is white on the error background. Colors resolve through the adapter's own
 * getContext, so no Context is passed in.
 */
package com.bradevik.banyuetan.adapter;

import androidx.core.content.ContextCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AnswerSheetErrorAdapter extends BaseQuickAdapter<QuestionInfo, BaseViewHolder> {

    public AnswerSheetErrorAdapter(List<QuestionInfo> data) {
        super(R.layout.adapter_answer_sheet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionInfo item) {
        helper.setText(R.id.answer_sheet_grid_item_tv, item.getSort() + "")
                .setTextColor(R.id.answer_sheet_grid_item_tv, ContextCompat.getColor(getContext(),  item.getRight() == 0 ? R.color.color_2196f3 : R.color.color_ffffff))
                .setBackgroundResource(R.id.answer_sheet_grid_item_tv, item.getRight() == 0 ? R.drawable.answer_sheet_nor :  (item.getRight() == 2 ? R.drawable.answer_sheet_sel :R.drawable.answer_sheet_err));

    }


}
