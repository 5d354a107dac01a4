/*
 * Callbacks for a cached-course screen. They receive lists of Course, CourseHoursVideo and
 * CourseHoursHandout entities from the greendao package, plus CourseCatalog entries.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;

import java.util.List;

public interface IMyCachingView extends IBaseView {
    void getCourseSuccess(List<Course> courseList);
    void getCourseByIdSuccess(List<Course> courseList);
    void getCourseVideoByIdSuccess(List<CourseHoursVideo> courseHoursVideoList);
    /**
     * Takes the same CourseHoursVideo list type as getCourseVideoByIdSuccess, so the caller's
     * choice of method is what tells them apart.
     */
    void getStatusCourseHourSuccess(List<CourseHoursVideo> list);
    void getStatusCourseHourHandoutsSuccess(List<CourseHoursHandout> list);
    void getCourseCatalogSuccess(List<CourseCatalog> courseCatalogList);
}
