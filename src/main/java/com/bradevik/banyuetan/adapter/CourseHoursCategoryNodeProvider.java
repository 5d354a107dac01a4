/*
 * Binds and toggles the category header rows of CourseHoursAdapter, using view type 0 to match
 * that adapter's getItemType. A click expands or collapses the node's children through the owning
 * adapter.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CourseHoursCategoryNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseHoursCategoryNodeProvider extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        CourseHoursCategoryNode entity = (CourseHoursCategoryNode) item;
        helper.setText(R.id.tv_e_book_catalog_name,entity.getCategoryName());
        List<BaseNode> childNode = entity.getChildNode();
        // The count is the size of the child list; when that list is null, the text is left as it
        // is.
        if (childNode != null) {
            helper.setText(R.id.tv_child_count,childNode.size() + "节");
        }
        ImageView ivArrow = helper.getView(R.id.iv_arrow);
        // Expanded nodes show the down arrow and collapsed ones the up arrow.
        if (entity.isExpanded()) {
            ivArrow.setImageResource(R.mipmap.ico_arrow_down_gray);
        }else{
            ivArrow.setImageResource(R.mipmap.ico_arrow_up_gray);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        if (getAdapter() != null) {
            // Does nothing when the provider is not attached to an adapter; otherwise toggles the
            // row at the position the library passes in.
            getAdapter().expandOrCollapse(position);
        }
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_course_hours_category;
    }
}
