/*
 * Holds two lists of AdInfo, one for carousel items and one for course items. Each list is exposed
 * through a plain getter and setter.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class StHeaderInfo {

    private List<AdInfo> carouseList;
    private List<AdInfo> courseList;

    public List<AdInfo> getCarouseList() {
        return carouseList;
    }

    public void setCarouseList(List<AdInfo> carouseList) {
        this.carouseList = carouseList;
    }

    public List<AdInfo> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<AdInfo> courseList) {
        this.courseList = courseList;
    }
}
