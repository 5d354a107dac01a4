/*
 * Callbacks that deliver the group, help and bargain detail lists to one view. Each list arrives
 * through its own method, and no state is shared between them.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;

import java.util.List;

public interface IMyActivitiesView extends IBaseView {
    void findMyGroupListSuccess(List<GoodsGroupDetailInfo> groupDetailInfos);

    void findMyHelpListSuccess(List<GoodsHelpDetailInfo> helpDetailInfos);

    void findMyBargainListSuccess(List<GoodsBargainDetailInfo> bargainDetailInfos);
}
