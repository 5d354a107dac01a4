/*
 * Immutable event payload built in one constructor call from an e-book id, the node's list
 * position and its sequence number, then read back through getters only.
 */
package com.bradevik.banyuetan.entity;

/**
 * 电子书目录一级节点首次点击时发出的事件数据
 */
public class EBookEventInfo {

    private int eBookId;
    /**
     * 节点在列表中的位置
     */
    private int position;
    /**
     * 节点序号
     */
    private int index;

    public EBookEventInfo(int eBookId, int position, int index) {
        this.eBookId = eBookId;
        this.position = position;
        this.index = index;
    }

    public int geteBookId() {
        return eBookId;
    }

    public int getPosition() {
        return position;
    }

    public int getIndex() {
        return index;
    }
}
