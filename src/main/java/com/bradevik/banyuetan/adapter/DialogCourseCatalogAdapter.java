/*
 * Lists course lessons in a dialog with their title and lecturer. Lessons already cached are
 * disabled and greyed, and the others are enabled with dark text.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DialogCourseCatalogAdapter extends BaseQuickAdapter<CourseCatalog, BaseViewHolder> {

    public DialogCourseCatalogAdapter(List<CourseCatalog> data) {
        super(R.layout.dialog_item_course_catalog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCatalog item) {
        // Both branches set enabled state and colour, so a recycled row never keeps the previous
        // lesson's look.
        if (item.isCache()) {
            helper.setEnabled(R.id.ll_course_catalog, false)
            .setTextColor(R.id.tv_course_hour_name, getContext().getResources().getColor(R.color.color_ff999999));
        } else {
            helper.setEnabled(R.id.ll_course_catalog, true)
            .setTextColor(R.id.tv_course_hour_name, getContext().getResources().getColor(R.color.color_ff333333));
        }
        helper.setText(R.id.tv_course_hour_name, item.getTitle())
                .setText(R.id.tv_lecturer, "讲师：" + item.getTeacher().getName());
    }
}
