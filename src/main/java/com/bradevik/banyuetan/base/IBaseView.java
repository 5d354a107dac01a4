package com.bradevik.banyuetan.base;

/**
 * MVP 中 View 层的标记接口，各页面的 I*View 都继承它。
 */
public interface IBaseView {
}
