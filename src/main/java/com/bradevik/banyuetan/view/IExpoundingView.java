/*
 * Expounding screen callbacks: a list of ExpoundingNewsInfo videos, a single AdSpaceInfo ad, and
 * an AdInfo list for the carousel.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.ExpoundingNewsInfo;

import java.util.List;

public interface IExpoundingView extends IBaseView {
    //获取宣讲视频列表
    void findExpoundingNewsSuccess(List<ExpoundingNewsInfo> expoundingNewsInfos);

    //获取宣讲动态广告
    void findAdSuccess(AdSpaceInfo dynamicAd);

    //获取轮播广告
    void findAdListSuccess(List<AdInfo> info);
}
