/*
 * Reads and deletes the current user's article favourites, which are kept locally in a greenDAO
 * table rather than fetched over the network. Each stored row holds the article as JSON, and that
 * JSON is parsed back into NewsInfo for the view. getArticlesCollection must run before
 * deleteArticlesCollection, because only it sets the DAO helper that the delete uses.
 */
package com.bradevik.banyuetan.presenter;

import cn.centran.greendao.gen.ArticleCollectDao;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.greendao.entity.ArticleCollect;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ICollectionArticlesView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CollectionArticlesPresenter extends BasePresenter<ICollectionArticlesView> {
    /**
     * Assigned only in getArticlesCollection and stays null until then.
     */
    private CommonDaoUtils<ArticleCollect> collectDaoUtils;

    /**
     * A single list is reused. It is cleared on every load, so the view always receives the same
     * list object with new contents.
     */
    List<NewsInfo> mList = new ArrayList<>();

    public void getArticlesCollection() {
        collectDaoUtils = DaoUtilsStore.getInstance().getArticleCollectDaoUtils();
        // Filtering is by the logged-in user's id, which needs UserManager to hold a non-null user
        // info.
        List<ArticleCollect> mlist = collectDaoUtils.queryByQueryOrderDescBuilder(ArticleCollectDao.Properties.User_id.eq(UserManager.Instance().getUserInfo().getUserId()));
        mList.clear();
        for (ArticleCollect articleCollect : mlist) {
            // Each row's stored article JSON becomes one NewsInfo, in the order the query returned
            // the rows.
            NewsInfo mRecInfo = new Gson().fromJson(articleCollect.getArticle_content(), NewsInfo.class);
            mList.add(mRecInfo);
        }
        if (wef.get() != null)
            wef.get().getArticlesCollectionSuccess(mList);
    }

    public void deleteArticlesCollection(long id, int articleID) {
        // Logs the stored article id before deleting it.
        LogUtils.e(id+"");
        // Deletes only the current user's row for this article; articleID is only passed back to the view.
        collectDaoUtils.deleteContentByQueryBuilder(ArticleCollectDao.Properties.User_id.eq(UserManager.Instance().getUserInfo().getUserId()), ArticleCollectDao.Properties.Article_id.eq(id));
        if (wef.get() != null)
            wef.get().deleteArticlesCollectionSuccess(articleID);
    }
}
