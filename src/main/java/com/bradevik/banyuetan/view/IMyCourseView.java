/*
 * A single callback that hands a list of CourseInfo entries to the view.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.CourseInfo;

import java.util.List;

public interface IMyCourseView extends IBaseView {
    void findMyCourseSuccess(List<CourseInfo> courseInfos);
}
