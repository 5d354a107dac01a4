/*
 * Declares one public no-argument method whose body performs no action.
 */
package com.bradevik.banyuetan.model;

public class CourseDownloadMode {
    public void getCompleteCourseHour() {
    }
}
