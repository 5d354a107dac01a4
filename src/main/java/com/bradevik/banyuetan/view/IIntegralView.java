/*
 * Points screen callbacks: they receive the current points as an int or together with ads, the
 * exchangeable commodity list, the points history, and a GoosResult of goods.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.GoosResult;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.PointsHistoryInfo;
import com.bradevik.banyuetan.entity.PointsMyAndAd;

import java.util.List;

public interface IIntegralView extends IBaseView {
    //获取当前用户积分
    void findMyIntegralSuccess(int integral);

    //获取当前用户积分和广告
    void getAdvertAndPoints(PointsMyAndAd data);

    //查询积分兑换商品（上架且可用）
    void getExchangeIntegralList(List<IntegralCommodityInfo> list);

    void findPointsHistory(List<PointsHistoryInfo> data);

    void getGoods(GoosResult data);

}
