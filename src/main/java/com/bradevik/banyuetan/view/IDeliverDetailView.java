/*
 * One callback, receiving logistics information as a plain string.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface IDeliverDetailView extends IBaseView {

    //物件信息
    void getLogisticsMessageSuccess(String logMsg);

}
