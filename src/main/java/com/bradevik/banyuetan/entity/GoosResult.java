/*
 * Holds one page of IntegralCommodityInfo records plus its page counters.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class GoosResult {
    public int current;
    public int pages;
    public int size;
    public int total;
    public List<IntegralCommodityInfo> records;
}
