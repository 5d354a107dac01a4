/*
 * Binds locked lesson rows of CourseHoursAdapter under view type 1, showing the name, the teacher
 * and whether the lesson can be previewed. Clicks on these rows are not handled here.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CourseHoursNodeNotBuy;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CourseHoursNodeNotBuyProvider extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        CourseHoursNodeNotBuy entity = (CourseHoursNodeNotBuy) item;
        // Node rows always show the top divider.
        helper.setGone(R.id.top_line,false);
        helper.setText(R.id.tv_course_hour_name,entity.getName())
                .setText(R.id.tv_lecturer,"讲师：" + entity.getTeacherName());
        // Only an isaudition value of 1 keeps the row enabled, with the preview icon and a dark
        // title. Any other value disables the row, grays the title and hides the icon.
        if (entity.getIsaudition() != 1) {
            helper.setEnabled(R.id.ll_course_catalog,false)
                    .setTextColor(R.id.tv_course_hour_name,getContext().getResources().getColor(R.color.color_ff999999))
                    .setVisible(R.id.iv_audition,false);
        } else {
            helper.setVisible(R.id.iv_audition,true).setEnabled(R.id.ll_course_catalog,true)
                    .setTextColor(R.id.tv_course_hour_name,getContext().getResources().getColor(R.color.color_ff333333));
        }
    }

    @Override
    public void onClick(BaseViewHolder baseViewHolder, View view, BaseNode baseNode, int i) {
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_catalog_not_buy;
    }
}
