/*
 * Leaf node for a lesson not yet bought, with a read-only name, teacher and audition flag.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 课时分级列表里未购买的课时
 */
public class CourseHoursNodeNotBuy extends BaseNode {

    private String name;
    private String teacherName;
    /**
     * 是否可试听（1 可试听）
     */
    private int isaudition;

    public String getName() {
        return name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getIsaudition() {
        return isaudition;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Always null, so this node never has children.
        return null;
    }
}
