/*
 * Describes one current-affairs test by id, name and creation time string, plus a finished flag.
 */
package com.bradevik.banyuetan.entity;

/**
 * 时政测试
 */
public class PoliticsTest {

    private int id;
    private String name;
    private String createtime;
    /**
     * 是否已完成
     */
    private int isFinished;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * Returns an int, not a boolean, and gives 0 when the flag was never set.
     */
    public int getIsFinished() {
        return isFinished;
    }
}
