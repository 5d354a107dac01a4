/*
 * Read-only answer statistics, overall and per module in ModulesBean entries, each with an answer
 * count, a right count and a right rate.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

/**
 * 做题统计
 */
public class ExerciseStatInfo {

    /**
     * 答题数
     */
    private int answerCount;
    /**
     * 答对数
     */
    private int rightCount;
    /**
     * 正确率（0~1）
     */
    private double rightRate;
    /**
     * 各模块统计
     */
    private List<ModulesBean> modules;

    public int getAnswerCount() {
        return answerCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public double getRightRate() {
        // The rate is stored as received and is not computed from the counts here.
        return rightRate;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    /**
     * Per-module counterpart of the outer totals, adding only a module name.
     */
    public static class ModulesBean {
        private String moduleName;
        private int answerCount;
        private int rightCount;
        /**
         * Same scale as the outer rate: 8 right out of 10 answered would be 0.8.
         */
        private double rightRate;

        public String getModuleName() {
            return moduleName;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getRightCount() {
            return rightCount;
        }

        public double getRightRate() {
            return rightRate;
        }
    }
}
