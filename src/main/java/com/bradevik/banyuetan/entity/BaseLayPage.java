/*
 * Paging wrapper returned by the server, with total and pages counts for deciding whether to
 * request more pages.
 */
package com.bradevik.banyuetan.entity;

/**
 * 分页数据：records 为当前页记录，current 为当前页码，pages 为总页数，total 为总条数。
 * 第二个类型参数不读取。
 */
public class BaseLayPage<T, E> {

    private T records;
    private int total;
    private int current;
    private int pages;

    /**
     * 调用方按各自需要的类型取记录（List 或元素类型写法均可）。
     */
    @SuppressWarnings("unchecked")
    public <R> R getRecords() {
        // The cast is unchecked, so a wrong target type fails with a ClassCastException at the
        // caller's assignment, not here.
        return (R) records;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
