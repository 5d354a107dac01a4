/*
 * One callback, receiving completed downloads as a list of greendao CourseHoursVideo entities.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;

import java.util.List;

public interface ICourseDownloadView extends IBaseView {
    //获取下载完成课程信息
    void getCompleteCourseHourSuccess(List<CourseHoursVideo> result);
}
