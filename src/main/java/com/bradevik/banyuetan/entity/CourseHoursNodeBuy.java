/*
 * Leaf node for a bought lesson in the node tree, with a read-only name, teacher, watched length,
 * total length and playing flag.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 课时分级列表里已购买的课时
 */
public class CourseHoursNodeBuy extends BaseNode {

    private int id;
    private String name;
    private String teacherName;
    /**
     * 已学时长
     */
    private int lookLen;
    /**
     * 课程长度
     */
    private int playtime;
    /**
     * 是否正在播放
     */
    private boolean play;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getLookLen() {
        return lookLen;
    }

    public int getPlaytime() {
        return playtime;
    }

    /**
     * No setter exists, so the playing flag can't be changed through this class.
     */
    public boolean isPlay() {
        return play;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Always null, which makes this node a leaf with nothing to expand.
        return null;
    }
}
