/*
 * Goods exchange callbacks: success yields a GoodsInfo, and failure yields a message string.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.GoodsInfo;

public interface IExchangeView extends IBaseView {
    //查询商品信息
    void goodsExchangeSuccess(GoodsInfo info);

    void goodsExchangeFail(String msg);
}
