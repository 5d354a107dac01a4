/*
 * Presenter base that holds its view through a WeakReference, so a destroyed page can be
 * collected, and that offers an upsert into the CacheContent table keyed by cache key. Callers are
 * expected to check wef.get() before each use of the view.
 */
package com.bradevik.banyuetan.base;

import com.bradevik.banyuetan.greendao.entity.CacheContent;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;

import java.lang.ref.WeakReference;
import java.util.List;

import cn.centran.greendao.gen.CacheContentDao;

/**
 * Presenter 基类：以弱引用持有 View，页面销毁后 wef.get() 返回 null。
 */
public abstract class BasePresenter<V extends IBaseView> {

    /**
     * 绑定前和解绑后都是空引用，所以调用方只需判断 wef.get() != null
     */
    protected WeakReference<V> wef = new WeakReference<>(null);

    public void attachView(V view) {
        // Replaces the reference instead of reusing it, so re-attaching the same or a new view is
        // allowed.
        wef = new WeakReference<>(view);
    }

    public void detachView() {
        // After clear(), get() returns null just as before attach.
        wef.clear();
    }

    /**
     * 把 json 存进 CacheContent 表：已有这个 key 就更新，没有就新增
     */
    protected void refreshCacheContent(String cacheKey, String json) {
        CommonDaoUtils<CacheContent> daoUtils = DaoUtilsStore.getInstance().getContentDaoUtils();
        // Looks up every row with this key; a null or empty result means an insert follows.
        List<CacheContent> cacheContents = daoUtils.queryByQueryBuilder(CacheContentDao.Properties.Cache_key.eq(cacheKey));
        if (cacheContents != null && cacheContents.size() > 0) {
            // If duplicate rows exist, only the first one returned is updated.
            CacheContent cacheContent = cacheContents.get(0);
            cacheContent.setCache_content(json);
            daoUtils.update(cacheContent);
        } else {
            daoUtils.insert(new CacheContent(null, cacheKey, json));
        }
    }
}
