/*
 * Reuses the lesson catalog row layout to list course handouts. A cached handout gets a grey title
 * and others a dark one, and the title prefers the handout name, falling back to the lesson title.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DialogCourseHandoutAdapter extends BaseQuickAdapter<CourseCatalog, BaseViewHolder> {

    private Context mContext;

    public DialogCourseHandoutAdapter(Context applicationContext, List<CourseCatalog> data) {
        super(R.layout.dialog_item_course_catalog, data);
        mContext = applicationContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCatalog item) {
        // Only the title colour tells cached handouts apart; the row is enabled in both branches.
        if (item.isHandoutCache()) {
            helper.setEnabled(R.id.ll_course_catalog, true)
                    .setTextColor(R.id.tv_course_hour_name, getContext().getResources().getColor(R.color.color_ff999999));
        } else {
            helper.setEnabled(R.id.ll_course_catalog, true)
                    .setTextColor(R.id.tv_course_hour_name, getContext().getResources().getColor(R.color.color_ff333333));
        }
        helper.setText(R.id.tv_lecturer, "讲师：" + item.getTeacher().getName());
        TextView textView = helper.findView(R.id.tv_course_hour_name);

        // A null or empty handout name falls back, e.g. handoutname "" shows the lesson title
        // instead.
        if (item.getHandoutname() != null && !item.getHandoutname().isEmpty()) {
            textView.setText(item.getHandoutname());
        } else {
            textView.setText(item.getTitle());
        }
    }
}
