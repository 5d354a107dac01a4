/*
 * One callback that receives a recommend link as a string.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface IRecommendView extends IBaseView {

    void recommendLinkCallBack(String recommendLink);
}
