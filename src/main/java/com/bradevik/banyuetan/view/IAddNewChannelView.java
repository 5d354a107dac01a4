/*
 * Callbacks for channel configuration: one receives a loaded NewsChannelList, one handles saving
 * it locally, and one reports a load failure.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.NewsChannelList;

public interface IAddNewChannelView extends IBaseView {
    /**
     * 查询当前用户配置信息
     */
    void findNewsChannels(NewsChannelList newsChannelInfo);

    /**
     * 未登录的用户配置信息保存到本地
     */
    void saveNewsChannels();

    /**
     * 加载失败
     */
    void loadingException();
}
