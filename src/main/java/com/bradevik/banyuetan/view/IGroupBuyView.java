/*
 * Group-buying callbacks: creating a group has a success and a failure callback, while listing
 * groups and loading one group's details report success only.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.GoodsGroupCreateInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupInfo;

public interface IGroupBuyView extends IBaseView {
    //添加拼团
    void newGoodsGroupSuccess(GoodsGroupCreateInfo info);

    void newGoodsGroupFail();
    //拼团列表
    void findGoodsGroupSuccess(GoodsGroupInfo info);
    //查询拼团详情
    void findGoodsGroupDetailSuccess(GoodsGroupDetailInfo info);
}
