/*
 * Lists downloaded lesson videos with a single layout, showing each video's title, teacher, local
 * file size and watched percentage.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseDownloadCompleteAdapter extends BaseQuickAdapter<CourseHoursVideo, BaseViewHolder> {

    public CourseDownloadCompleteAdapter(List<CourseHoursVideo> data) {
        super(R.layout.item_course_download_complete, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseHoursVideo item) {
        // Each value from the record is shown as returned; the percentage gets the "watched"
        // prefix and a % suffix.
        helper.setText(R.id.tv_course_hour_name, item.getTitle())
                .setText(R.id.tv_course_hour_teacher, item.getTeacherName())
                .setText(R.id.tv_course_hour_file_size,item.getLocalFileSize())
                .setText(R.id.tv_seek_to, "已看" + item.getPlayPercentage() + "%");
    }
}
