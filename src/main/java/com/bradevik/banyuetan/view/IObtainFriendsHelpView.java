/*
 * Callbacks that deliver a GoodsHelpDetailInfo or signal failure with no data.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;

public interface IObtainFriendsHelpView extends IBaseView {
    void findHelpDetailSuccess(GoodsHelpDetailInfo detailInfo);

    void findHelpDetailFail();
}
