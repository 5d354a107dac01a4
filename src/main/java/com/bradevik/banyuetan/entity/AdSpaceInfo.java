/*
 * Ad space entry read from responses; only its id is exposed.
 */
package com.bradevik.banyuetan.entity;

/**
 * 广告位
 */
public class AdSpaceInfo {

    /**
     * 广告位id
     */
    private String id;

    public String getId() {
        return id;
    }
}
