/*
 * Fills answer-sheet grid cells with question numbers and styles each cell by its right code.
 * questionPaperType picks two-state or three-state styling. The caller supplies the layout, which
 * must contain answer_sheet_grid_item_tv.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AnswerSheetAdapter extends BaseQuickAdapter<QuestionInfo, BaseViewHolder> {

    private Context context;
    private int count = 1;
    /**
     * 0 selects the two-state look; any other value adds the error background.
     */
    private int questionPaperType;

    public AnswerSheetAdapter(int layoutResId, List<QuestionInfo> data, int questionPaperType, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.questionPaperType = questionPaperType;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionInfo item) {
        // In mode 0, right 0 gives blue text on the normal background, and every other value gives
        // white text on the selected background. In the other branch, right 0 stays normal, 2 is
        // selected, and any other nonzero value, such as 1, gets the error background. Text is
        // white for all nonzero codes in both branches.
        if (questionPaperType == 0) {
            helper.setText(R.id.answer_sheet_grid_item_tv, item.getNo() + "")
                    .setTextColor(R.id.answer_sheet_grid_item_tv, ContextCompat.getColor(context, item.getRight() == 0 ? R.color.color_2196f3 : R.color.color_ffffff))
                    .setBackgroundResource(R.id.answer_sheet_grid_item_tv, item.getRight() == 0 ? R.drawable.answer_sheet_nor : R.drawable.answer_sheet_sel);
        } else {
            helper.setText(R.id.answer_sheet_grid_item_tv, item.getNo() + "")
                    .setTextColor(R.id.answer_sheet_grid_item_tv, ContextCompat.getColor(context, item.getRight() == 0 ? R.color.color_2196f3 : R.color.color_ffffff))
                    .setBackgroundResource(R.id.answer_sheet_grid_item_tv, item.getRight() == 0 ? R.drawable.answer_sheet_nor : (item.getRight() == 2 ? R.drawable.answer_sheet_sel : R.drawable.answer_sheet_err));
        }

    }

}
