/*
 * Describes a question-bank module by its counters (total, done, right, mistaken, favourited,
 * noted), the ids of its questions and a list of submodules. ChildrenBean carries the same
 * counters and id list but no children field, so the tree is at most two levels deep. All values
 * are read-only. A list stays null when it was never filled, so callers check before iterating.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 题库模块树
 */
public class QuestionModulesTreeInfo {

    private int id;
    private String name;
    private int totalCount;
    private int doCount;
    private int rightCount;
    private int mistickenCount;
    private int collectionCount;
    private int noteCount;
    /**
     * 题目id
     */
    private List<Integer> questions;
    private List<ChildrenBean> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getDoCount() {
        return doCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getMistickenCount() {
        return mistickenCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    /**
     * Holds question ids, not question objects. Nothing here ties its size to totalCount.
     */
    public List<Integer> getQuestions() {
        return questions;
    }

    /**
     * Null when no submodules were set. Each child has the same counters but cannot nest further.
     */
    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * 子模块
     */
    public static class ChildrenBean {
        private int id;
        private String name;
        private int totalCount;
        private int doCount;
        private int rightCount;
        private int mistickenCount;
        private int collectionCount;
        private int noteCount;
        /**
         * 题目id
         */
        private List<Integer> questions;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getDoCount() {
            return doCount;
        }

        public int getRightCount() {
            return rightCount;
        }

        public int getMistickenCount() {
            return mistickenCount;
        }

        public int getCollectionCount() {
            return collectionCount;
        }

        public int getNoteCount() {
            return noteCount;
        }

        public List<Integer> getQuestions() {
            return questions;
        }
    }
}
