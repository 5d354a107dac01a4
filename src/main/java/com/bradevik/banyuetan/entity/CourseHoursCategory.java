/*
 * A named group of CourseCatalog lesson entries, read-only with no setters.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 课时分类
 */
public class CourseHoursCategory {

    private String categoryName;
    private List<CourseCatalog> courseHoursVos;

    public String getCategoryName() {
        return categoryName;
    }

    public List<CourseCatalog> getCourseHoursVos() {
        // Returned as stored, without copying.
        return courseHoursVos;
    }
}
