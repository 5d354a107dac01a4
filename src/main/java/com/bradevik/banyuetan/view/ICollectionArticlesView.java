/*
 * Collected-article callbacks: they receive the NewsInfo list, and the int id of a deleted entry
 * so the list can update.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.NewsInfo;

import java.util.List;

public interface ICollectionArticlesView extends IBaseView {
    //获取收藏列表
    void getArticlesCollectionSuccess(List<NewsInfo> obj);

    //删除文章收藏 更新
    void deleteArticlesCollectionSuccess(int uuid);
}
