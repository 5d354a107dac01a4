/*
 * Expandable category node for the adapter library's node tree, exposing a name and its child
 * nodes.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 课时分级列表里的分类节点
 */
public class CourseHoursCategoryNode extends BaseExpandNode {

    private String categoryName;
    private List<BaseNode> childNode;

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Returns the field as stored; with no setter, it stays null unless it is filled from
        // outside the class.
        return childNode;
    }
}
