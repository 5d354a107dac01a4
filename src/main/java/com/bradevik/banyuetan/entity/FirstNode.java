/*
 * Top-level expandable node in a question-bank tree, carrying one module's counts and question
 * ids. Every field is set once in the constructor and read through getters; the node starts
 * collapsed, and showType chooses which count its row presents.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 题库分级列表里的一级节点（模块）
 */
public class FirstNode extends BaseExpandNode {

    private List<BaseNode> childNode;
    private int id;
    private String name;
    private int totalCount;
    private int doCount;
    private int rightCount;
    private int mistakenCount;
    private int collectionCount;
    private int noteCount;
    /**
     * 显示类型：1 做题进度，2 错题，3 收藏，4 笔记
     */
    private int showType;
    /**
     * Question ids of this module, kept as the given reference without a copy.
     */
    private List<Integer> questionIds;

    /**
     * Arguments map one-to-one onto fields in this order; none is checked, so a null childNode or
     * questionIds is stored as is.
     */
    public FirstNode(List<BaseNode> childNode, int id, String name, int totalCount, int doCount, int rightCount,
                     int mistakenCount, int collectionCount, int noteCount, int showType, List<Integer> questionIds) {
        this.childNode = childNode;
        this.id = id;
        this.name = name;
        this.totalCount = totalCount;
        this.doCount = doCount;
        this.rightCount = rightCount;
        this.mistakenCount = mistakenCount;
        this.collectionCount = collectionCount;
        this.noteCount = noteCount;
        this.showType = showType;
        this.questionIds = questionIds;
        // 默认收起
        setExpanded(false);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getMistakenCount() {
        return mistakenCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public int getShowType() {
        return showType;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Returns the constructor's list directly; the tree reads children through this override.
        return childNode;
    }
}
