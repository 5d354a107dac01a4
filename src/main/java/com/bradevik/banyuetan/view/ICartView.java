/*
 * Shopping cart callbacks: cart goods arrive either as a flat GoodsInfo list or as a grouped
 * CartBean list, and deletion returns a BasicResponseC. updateSum carries no data.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CartBean;
import com.bradevik.banyuetan.entity.GoodsInfo;

import java.util.List;

public interface ICartView extends IBaseView {
    //查询购物车商品
    void findCartGoodsSuccess(List<GoodsInfo> goodsList);
    //查询购物车商品
    void findGroupCartGoodsSuccess(List<CartBean> goodsList);
    //删除购物车商品
    void deleteCartGoodsSuccess(BasicResponseC info );

    void updateSum();
}
