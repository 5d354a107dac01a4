/*
 * Shows a tree-style lesson list in which category nodes hold lesson nodes, built on the library's
 * node adapter with one provider per row kind. Each provider reports a view type, and getItemType
 * must return the same number for the matching node class: 0 for categories, 1 for locked lessons
 * and 2 for purchased lessons.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.entity.CourseHoursCategoryNode;
import com.bradevik.banyuetan.entity.CourseHoursNodeBuy;
import com.bradevik.banyuetan.entity.CourseHoursNodeNotBuy;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class CourseHoursAdapter extends BaseNodeAdapter {
    public CourseHoursAdapter(int isShowProgress, boolean isPlan, int courseHourId, List<BaseNode> data) {
        super(data);
        // The category provider spans the full row width in a grid. The progress and highlight
        // settings go to the purchased-lesson provider only and stay fixed for its lifetime.
        addFullSpanNodeProvider(new CourseHoursCategoryNodeProvider());
        addNodeProvider(new CourseHoursNodeNotBuyProvider());
        addNodeProvider(new CourseHoursNodeBuyProvider(isShowProgress, isPlan, courseHourId));
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof CourseHoursCategoryNode) {
            return 0;
        } else if (node instanceof CourseHoursNodeNotBuy) {
            return 1;
        } else if (node instanceof CourseHoursNodeBuy) {
            return 2;
        } else {
            // Any other node class gets -1, which has no registered provider.
            return -1;
        }
    }
}
