/*
 * One callback, delivering an image URL as a plain string.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface ICoOpenView extends IBaseView {
    void findCoOpenImgSuccess(String url);
}
