/*
 * Brand engineering screen callbacks: brand info, a Special holding the brand list, a
 * NewsChannelList for the scrolling messages, and an argument-free load failure.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BrandInfo;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.Special;

public interface IBrandEngineeringView extends IBaseView {
    //查询品牌工程信息
    void getBrandInfoSuccess(BrandInfo info);

    //查询品牌工程列表
    void nationBrandSuccess(Special object);

    //获取滚动消息
    void findNewsChannels(NewsChannelList newsChannelInfo);

    //加载失败
    void loadingFail();
}
