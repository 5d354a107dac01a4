/*
 * Shows a course catalog as a list in one of two modes: a plain list of lessons, or lessons
 * grouped under topic headers that expand and collapse. Both modes rebuild the adapter's own row
 * list of CourseCatalogItem wrappers. Binding then picks a layout per row through view types 2
 * (topic header), 1 (purchased lesson) and 0 (locked lesson with optional preview). A header click
 * is reported to a listener instead of being toggled here, so the caller decides when to call
 * expandOrCollapseCategory. Positions returned by the lookup methods are indexes into getData()
 * and do not count header views.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseCatalogCategory;
import com.bradevik.banyuetan.entity.CourseCatalogItem;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogAdapter extends BaseMultiItemQuickAdapter<CourseCatalogItem, BaseViewHolder> {

    /**
     * Zero hides the progress row on purchased lessons; any other value shows the watched
     * percentage.
     */
    private int isShowProgress = 0;
    /**
     * When true, the purchased lesson whose id equals courseHourId gets a highlight background.
     */
    private boolean isPlan = false;
    private int courseHourId = 0;
    /**
     * Set by setPlainData and setCategoryData; in category mode, lesson rows show their top
     * divider.
     */
    private boolean isCategoryMode = false;
    private List<CourseCatalogCategory> categoryList;
    private OnCategoryClickListener categoryClickListener;
    
    /**
     * Receives the tapped header's index in getData(), the header itself, and the state it would
     * switch to, which is the inverse of its current expansion.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position, CourseCatalogCategory category, boolean isExpanded);
    }

    public CourseCatalogAdapter() {
        super(new ArrayList<>());
        // Item types are registered before any rows are added, because each row's type selects one
        // of these layouts.
        addItemType(2, R.layout.adapter_course_hours_category);
        addItemType(0, R.layout.item_course_catalog_not_buy);
        addItemType(1, R.layout.item_course_catalog_buy);
    }

    public CourseCatalogAdapter(List<CourseCatalog> data, int isShowProgress, boolean isPlan, int courseHourId) {
        super(new ArrayList<>());
        this.isShowProgress = isShowProgress;
        this.isPlan = isPlan;
        this.courseHourId = courseHourId;
        addItemType(2, R.layout.adapter_course_hours_category);
        addItemType(0, R.layout.item_course_catalog_not_buy);
        addItemType(1, R.layout.item_course_catalog_buy);
        // Registration again comes first; setPlainData then fills the rows and refreshes the list.
        setPlainData(data);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    /**
     * Only stores the display flags and redraws nothing, so the new values show the next time rows
     * are bound, for example after a data setter or a notify call.
     */
    public void setData(int isShowProgress, boolean isPlan, int courseHourId) {
        this.isShowProgress = isShowProgress;
        this.isPlan = isPlan;
        this.courseHourId = courseHourId;
    }

    /**
     * 设置普通模式的数据（不分专题）
     */
    public void setPlainData(List<CourseCatalog> data) {
        isCategoryMode = false;
        // Replaces the rows in place; a null list leaves an empty catalog instead of failing.
        getData().clear();
        if (data != null) {
            for (CourseCatalog catalog : data) {
                getData().add(new CourseCatalogItem(catalog));
            }
        }
        notifyDataSetChanged();
    }

    public boolean isCategoryMode() {
        return isCategoryMode;
    }

    /**
     * 设置专题模式的数据
     * @param categories 专题列表
     * @param expandAll 是否默认展开所有专题
     */
    public void setCategoryData(List<CourseCatalogCategory> categories, boolean expandAll) {
        setCategoryData(categories, expandAll, null);
    }
    
    /**
     * 设置专题模式的数据（指定要展开的专题）
     * @param categories 专题列表
     * @param expandAll 是否默认展开所有专题
     * @param expandCategory 要强制展开的专题
     */
    public void setCategoryData(List<CourseCatalogCategory> categories, boolean expandAll, CourseCatalogCategory expandCategory) {
        android.util.Log.e("CourseCatalogAdapter", "setCategoryData called with expandCategory = " + (expandCategory != null ? expandCategory.getCategoryName() : "null"));
        this.categoryList = categories;
        isCategoryMode = true;
        getData().clear();
        // Unlike setPlainData, this needs a non-null list. Every category's expanded flag is
        // overwritten, so expansion from an earlier call is not kept.
        for (CourseCatalogCategory category : categories) {
            android.util.Log.e("CourseCatalogAdapter", "Processing category: " + category.getCategoryName() + ", isExpanded=" + category.isExpanded() + ", expandCategory matches: " + (expandCategory != null && category == expandCategory));
            
            // 如果指定了要展开的专题，强制展开
            if (expandCategory != null && category == expandCategory) {
                category.setExpanded(true);
            } else if (expandAll) {
                category.setExpanded(true);
            } else {
                category.setExpanded(false);
            }
            
            // 添加专题标题
            getData().add(new CourseCatalogItem(category));
            
            // 如果专题是展开状态，添加下属课节
            if (category.isExpanded() && category.getCourses() != null) {
                for (CourseCatalog course : category.getCourses()) {
                    getData().add(new CourseCatalogItem(course));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 在专题列表中查找指定专题，当前始终返回空列表
     */
    private List<CourseCatalog> getCategoryCourses(CourseCatalogCategory category) {
        List<CourseCatalog> courses = new ArrayList<>();
        if (categoryList != null && category instanceof CourseCatalogCategory) {
            for (CourseCatalogCategory cat : categoryList) {
                if (cat == category && cat.getCourseCount() > 0) {
                    break;
                }
            }
        }
        return courses;
    }

    /**
     * 展开或收起专题
     */
    public void expandOrCollapseCategory(int position, boolean isExpanding) {
        // Returns with no change for an out-of-range position, for a lesson row, or for a header
        // already in the requested state.
        if (position < 0 || position >= getData().size()) {
            return;
        }

        CourseCatalogItem item = getData().get(position);
        if (!item.isCategory()) {
            return;
        }

        CourseCatalogCategory category = item.getCategory();
        if (category.isExpanded() == isExpanding) {
            return;
        }

        category.setExpanded(isExpanding);

        // 找到这个专题对应的所有课节位置
        int categoryIndex = -1;
        // Finds the header again by identity and uses the first matching row as the anchor.
        for (int i = 0; i < getData().size(); i++) {
            CourseCatalogItem categoryItem = getData().get(i);
            if (categoryItem.isCategory() && categoryItem.getCategory() == category) {
                categoryIndex = i;
                break;
            }
        }

        if (categoryIndex == -1) {
            return;
        }

        // 找到这个专题下的所有课节
        int nextCategoryIndex = categoryIndex + 1;
        // Counts the lesson rows under this header; the scan stops at the next header or at the
        // end of the list.
        while (nextCategoryIndex < getData().size() && !getData().get(nextCategoryIndex).isCategory()) {
            nextCategoryIndex++;
        }

        List<CourseCatalog> courses = category.getCourses();

        if (isExpanding && courses != null) {
            // 展开：添加课节
            for (int i = 0; i < courses.size(); i++) {
                // Inserts the category's lessons right after the header, in list order; a
                // collapsed header has no rows below it, so nextCategoryIndex is not needed here.
                getData().add(categoryIndex + 1 + i, new CourseCatalogItem(courses.get(i)));
            }
        } else {
            // 收起：移除课节
            for (int i = nextCategoryIndex - 1; i > categoryIndex; i--) {
                getData().remove(categoryIndex + 1);
            }
        }
        
        // A full refresh also rebinds the header, so its arrow shows the new state.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCatalogItem item) {
        // Dispatches on the row's registered view type and passes the matching model from the
        // wrapper.
        switch (helper.getItemViewType()) {
            case 2:
                convertCategory(helper, item.getCategory());
                break;
            case 1:
                convertBuy(helper, item.getCatalog());
                break;
            case 0:
                convertNotBuy(helper, item.getCatalog());
                break;
        }
    }
    
    private void convertCategory(BaseViewHolder helper, CourseCatalogCategory category) {
        helper.setText(R.id.tv_e_book_catalog_name, category.getCategoryName())
                .setText(R.id.tv_child_count, category.getCourseCount() + "节");
        
        // Expanded headers show the down arrow and collapsed ones the up arrow.
        if (category.isExpanded()) {
            helper.setImageResource(R.id.iv_arrow, R.mipmap.ico_arrow_down_gray);
        } else {
            helper.setImageResource(R.id.iv_arrow, R.mipmap.ico_arrow_up_gray);
        }
        
        // 设置点击事件
        helper.itemView.setOnClickListener(v -> {
            if (categoryClickListener != null) {
                // Subtracting the header views turns the adapter position into an index into
                // getData(), which is what expandOrCollapseCategory expects.
                int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                categoryClickListener.onCategoryClick(position, category, !category.isExpanded());
            }
        });
    }
    
    private void convertBuy(BaseViewHolder helper, CourseCatalog item) {
        android.util.Log.e("CourseCatalogAdapter", "convertBuy called: " + item.getTitle() + ", id=" + item.getId() + ", isPlay=" + item.isPlay());
        helper.setText(R.id.tv_course_hour_name, item.getTitle())
                .setText(R.id.tv_lecturer, "讲师：" + item.getTeacher().getName());
        // Only category mode touches the divider, showing it; plain mode leaves it untouched.
        if (isCategoryMode) {
            helper.setGone(R.id.top_line, false);
        }
        if (isPlan) {
            // In plan mode, only the lesson being studied is highlighted; all other rows, and
            // every row outside plan mode, get white.
            if (courseHourId == item.getId()) {
                helper.setBackgroundColor(R.id.ll_course_catalog, getContext().getResources().getColor(R.color.color_F0FAFF));
            } else {
                helper.setBackgroundColor(R.id.ll_course_catalog, getContext().getResources().getColor(R.color.white));
            }
        } else {
            helper.setBackgroundColor(R.id.ll_course_catalog, getContext().getResources().getColor(R.color.white));
        }
        if (isShowProgress == 0) {
            helper.setGone(R.id.ll_video_progress,true);
        } else {
            String percentage;
            int playTime = item.getPlaytime(); // 课程长度
            int learnTime = item.getLookLen();  // 已学时长
            LogUtils.e(playTime+"------------------"+learnTime);
            // A zero length would leave the ratio undefined, so progress shows as 0; otherwise
            // Tools.getPercentage formats watched time over total length.
            if (playTime != 0) {
                percentage = Tools.getPercentage(learnTime,playTime);
                LogUtils.e(percentage+"");
            } else {
                percentage = "0";
                LogUtils.e("录播时长为0");
            }
            // The playing lesson gets the playing icon, highlight-colored text and the "now
            // playing" prefix; the others get the play icon, gray text and the "watched" prefix.
            if (item.isPlay()) {
                helper.setImageResource(R.id.iv_audition, R.mipmap.icon_playing_small)
                        .setTextColor(R.id.tv_video_progress,getContext().getResources().getColor(R.color.color_4A90E2))
                        .setText(R.id.tv_video_progress,"正在播放" + percentage + "%");
            } else {
                helper.setImageResource(R.id.iv_audition, R.mipmap.icon_play_small)
                        .setTextColor(R.id.tv_video_progress,getContext().getResources().getColor(R.color.color_999999))
                        .setText(R.id.tv_video_progress, "已看" + percentage + "%");
            }
        }
    }

    private void convertNotBuy(BaseViewHolder helper, CourseCatalog item) {
        helper.setText(R.id.tv_course_hour_name, item.getTitle())
                .setText(R.id.tv_lecturer, "讲师：" + item.getTeacher().getName());
        if (isCategoryMode) {
            helper.setGone(R.id.top_line, false);
        }
        // Only an isaudition value of 1 makes a lesson previewable, which keeps the row enabled
        // and shows the preview icon. Any other value disables the row, grays the title and hides
        // the icon.
        if (item.getIsaudition() != 1) {
            helper.setEnabled(R.id.ll_course_catalog,false)
                    .setTextColor(R.id.tv_course_hour_name,getContext().getResources().getColor(R.color.color_ff999999))
                    .setVisible(R.id.iv_audition,false);
        } else {
            helper.setVisible(R.id.iv_audition,true).setEnabled(R.id.ll_course_catalog,true)
                    .setTextColor(R.id.tv_course_hour_name,getContext().getResources().getColor(R.color.color_ff333333));
        }
    }

    /**
     * 在所有数据中查找指定的课程目录项，返回正确的position
     * @param catalog 要查找的课程目录项
     * @return 正确的position，如果找不到则返回-1
     */
    public int findCatalogPosition(CourseCatalog catalog) {
        if (catalog == null) {
            return -1;
        }
        
        // Matches on id, not identity, and returns the first lesson row with that id, skipping
        // headers. Returns -1 when there is no match, including when the lesson sits in a
        // collapsed category.
        for (int i = 0; i < getData().size(); i++) {
            CourseCatalogItem item = getData().get(i);
            if (item.isCategory()) {
                continue; // 跳过专题标题
            }
            CourseCatalog catalogItem = item.getCatalog();
            if (catalogItem != null && catalogItem.getId() == catalog.getId()) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * 清除所有播放状态
     */
    public void clearAllPlayState() {
        // Resets the flag on the lesson objects only; rows are not redrawn until the caller
        // notifies the adapter.
        for (CourseCatalogItem item : getData()) {
            if (!item.isCategory() && item.getCatalog() != null) {
                item.getCatalog().setPlay(false);
            }
        }
    }
    
    /**
     * 将列表索引转换为适配器的真实位置
     * @param listIndex 列表中的索引（不包括专题标题）
     * @return 适配器的真实位置
     */
    public int getAdapterPositionByListIndex(int listIndex) {
        if (listIndex < 0) {
            return -1;
        }
        
        // Counts only lesson rows. With rows [H, A, B, H, C], listIndex 2 maps to 4; an index past
        // the last lesson gives -1.
        int currentListIndex = 0;
        for (int i = 0; i < getData().size(); i++) {
            CourseCatalogItem item = getData().get(i);
            if (item.isCategory()) {
                continue;
            }
            if (currentListIndex == listIndex) {
                return i;
            }
            currentListIndex++;
        }
        return -1;
    }
}
