/*
 * Goods list callbacks: a GoodsInfo list or an argument-free failure, plus ads delivered as a
 * single AdSpaceInfo or as an AdInfo list.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.GoodsInfo;

import java.util.List;

public interface IGoodsListView extends IBaseView {
    void getGoodsListSuccess(List<GoodsInfo> list);
    void getGoodsListFail();

    //查询广告
    void findTKAdSuccess(AdSpaceInfo info);

    void findTKAdListSuccess(List<AdInfo> list);

}
