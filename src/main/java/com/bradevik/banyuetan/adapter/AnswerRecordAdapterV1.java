/*
 * Renders practice-module rows into item_exercise_v1: the module name, a "right/total" count with
 * a grey slash built by Html.fromHtml, and a correct-rate percentage.
 */
package com.bradevik.banyuetan.adapter;

import android.text.Html;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AnswerRecordAdapterV1 extends BaseQuickAdapter<AnswerRecordInfo, BaseViewHolder> {

    public AnswerRecordAdapterV1(List<AnswerRecordInfo> data) {
        super(R.layout.item_exercise_v1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AnswerRecordInfo item) {
        holder.setText(R.id.tv_module_name, item.getName())
                .setText(R.id.tv_right_count_and_answer_count, Html.fromHtml(item.getRightcount() + "<font color='#999999' size='16'>/</font>" + item.getQcount()));
        try {
            // rightrateStr is read as a fraction and scaled to a percent with two decimals, so
            // "0.875" shows as "87.50" followed by a grey "%".
            String textStr = String.format("%.2f", (Double.parseDouble(item.rightrateStr) * 100)) + "<font color='#999999' size='16'>%</font>";
            holder.setText(R.id.tv_item_right_rate, Html.fromHtml(textStr));
        }catch (Exception e){
            holder.setText(R.id.tv_item_right_rate, Html.fromHtml(item.rightrateStr + "<font color='#999999' size='16'></font>"));
        }
    }
}
