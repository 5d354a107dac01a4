/*
 * Callbacks for a goods tab that receive a GoodsTag list and a plain int cart count.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.GoodsTag;

import java.util.List;

public interface ITabTKView extends IBaseView {
    void findGoodsTagSuccess(List<GoodsTag> goodsTagList);

    void updateCartCount(int cartCount);
}
