/*
 * A catalogue category for a collapsible list: the constructor sets the name and count, while the
 * lesson list and the expanded flag are set afterwards and start as null and false.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 课程目录分类（含分类下的课时）
 */
public class CourseCatalogCategory {

    private String categoryName;
    private int courseCount;
    /**
     * Null until setCourses runs; courseCount is kept separately and is never derived from this
     * list's size.
     */
    private List<CourseCatalog> courses;
    /**
     * 是否展开
     */
    private boolean expanded;

    public CourseCatalogCategory(String categoryName, int courseCount) {
        this.categoryName = categoryName;
        this.courseCount = courseCount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public List<CourseCatalog> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseCatalog> courses) {
        this.courses = courses;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
