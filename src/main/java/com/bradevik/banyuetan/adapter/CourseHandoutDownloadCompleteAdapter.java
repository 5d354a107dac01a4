/*
 * Lists downloaded handout files with a single layout, showing the teacher, the local file size
 * and the title without its file extension.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseHandoutDownloadCompleteAdapter extends BaseQuickAdapter<CourseHoursHandout, BaseViewHolder> {

    public CourseHandoutDownloadCompleteAdapter(List<CourseHoursHandout> data) {
        super(R.layout.item_course_download_handout_complete, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseHoursHandout item) {
        helper.setText(R.id.tv_course_hour_handout_teacher, item.getTeacherName())
                .setText(R.id.tv_course_hour_handout_file_size,item.getLocalFileSize());
        // Cuts at the last dot only, so "notes.v2.pdf" shows as "notes.v2"; a title with no dot is
        // shown whole. The title must be non-null.
        if (item.getTitle().contains(".")) {
            helper.setText(R.id.tv_course_hour_handout_name, item.getTitle().substring(0,item.getTitle().lastIndexOf(".")));
        } else {
            helper.setText(R.id.tv_course_hour_handout_name, item.getTitle());
        }
    }
}
