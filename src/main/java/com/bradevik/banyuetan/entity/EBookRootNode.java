/*
 * Top-level expandable e-book node for the node tree; every field is mutable, so children can be
 * attached after the node is built and the again flag can record an earlier click.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 分级Adapter里面的一级条目（电子书）
 */
public class EBookRootNode extends BaseExpandNode {

    private int index;
    private String name;
    private int eBookId;
    /**
     * 是否已点击过（已加载目录）
     */
    private boolean again;
    /**
     * Null until setChildNode is called.
     */
    private List<BaseNode> childNode;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int geteBookId() {
        return eBookId;
    }

    public void seteBookId(int eBookId) {
        this.eBookId = eBookId;
    }

    public boolean isAgain() {
        return again;
    }

    public void setAgain(boolean again) {
        this.again = again;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    public void setChildNode(List<BaseNode> childNode) {
        // Stores the caller's list reference without copying, so later changes to that list show
        // through getChildNode.
        this.childNode = childNode;
    }
}
