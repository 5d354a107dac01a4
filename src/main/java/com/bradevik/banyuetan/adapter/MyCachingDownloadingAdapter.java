/*
 * Uses the same item_my_caching layout and progress line as the completed-cache list, but fills
 * tv_download_num with the count from getCachingVideo(). The cover URL is passed to Glide
 * unchanged.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyCachingDownloadingAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    public MyCachingDownloadingAdapter(List<Course> list) {
        super(R.layout.item_my_caching, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        ImageView iv_course_logo = helper.getView(R.id.iv_course_logo);
        GlideHelper.loadBitmap(getContext(), item.getImgUrl(), iv_course_logo, GlideHelper.getCommonOptions());
        helper.setText(R.id.tv_course_name, item.getName())
                .setText(R.id.tv_course_theme, item.getTitle())
                .setText(R.id.tv_course_hour_num, "已缓存" + item.getFinishedVideo() + "课时/" + item.getCourseHours() + "课时")
                .setText(R.id.tv_download_num, "" + item.getCachingVideo());
    }
}
