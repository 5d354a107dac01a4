/*
 * Bargaining callbacks: creating a bargain, querying a bargain and creating a help request each
 * have a success and a failure callback. Querying the help list has only a success callback.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsBargainInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpInfo;

public interface IGoodsMarketingView extends IBaseView {
    //添加砍价
    void newBargainSuccess(GoodsBargainInfo info);
    //添加砍价失败
    void newBargainFail();
    //查询砍价
    void findBargainSuccess(GoodsBargainDetailInfo object);
    //查询砍价失败
    void findBargainFail();
    //添加帮帮砍
    void newHelpSuccess(GoodsHelpInfo info);
    //添加帮帮砍失败
    void newHelpFail();
    //查询帮帮砍列表
    void findHelpSuccess(GoodsHelpDetailInfo object);
}
