/*
 * Fills item_my_caching rows from cached Course records with a cover, name, title and progress
 * line. The cover URL is used as stored, with no Tools.getSourceUrl step. A course with 3 finished
 * videos out of 10 hours reads "已缓存3课时/10课时". The download count view is hidden with
 * setVisible(false), which keeps its space in the row.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyCachingCompleteAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    public MyCachingCompleteAdapter(List<Course> list) {
        super(R.layout.item_my_caching, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        ImageView iv_course_logo = helper.getView(R.id.iv_course_logo);
        GlideHelper.loadBitmap(getContext(), item.getImgUrl(), iv_course_logo, GlideHelper.getCommonOptions());
        helper.setText(R.id.tv_course_name, item.getName())
                .setText(R.id.tv_course_theme, item.getTitle())
                .setText(R.id.tv_course_hour_num, "已缓存" + item.getFinishedVideo() + "课时/" + item.getCourseHours() + "课时")
                .setVisible(R.id.tv_download_num, false);
    }
}
