/*
 * Loads a channel's news home page, its ad space and its list ads through NewsListModel, and
 * dispatches the replies by tag. The three home-page variants all use the tag findNewsHome, and
 * each one replaces newsHolderInfo, which onSuccess and onFail later read to decide about caching.
 * Only a reply for ps 1 is cached, under the news-list key suffixed with the channel id, and only
 * a failed ps 1 request falls back to that cache. Any non-200 reply and any other error reaches
 * the view as loadingException.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import cn.centran.greendao.gen.CacheContentDao;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsHolderInfo;
import com.bradevik.banyuetan.entity.NewsHome;
import com.bradevik.banyuetan.greendao.entity.CacheContent;
import com.bradevik.banyuetan.greendao.utils.CacheKey;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.model.NewsListModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.view.INewsListView;
import com.google.gson.Gson;

import java.util.List;

public class NewsListPresenter extends BasePresenter<INewsListView> implements ResultCallBackC {
    private NewsListModel model = new NewsListModel();
    /**
     * Describes the most recent home-page request; a reply is matched against whichever request
     * was issued last, not the one that produced it.
     */
    private NewsHolderInfo newsHolderInfo = new NewsHolderInfo();
    private Context context;

    public NewsListPresenter(Context context) {
        this.context = context;
    }


    public void findNewsHome(long channelId, Long userId, int ps, int pn) {
        if (wef.get() != null) {
            // The argument order changes here: the NewsHolderInfo constructor takes ps and pn
            // before channelId and userId.
            newsHolderInfo = new NewsHolderInfo(ps, pn, channelId, userId);
            model.findNewsHome(context, "findNewsHome", newsHolderInfo, this);
        }
    }

    public void findNewsHomeV1(long channelId, Long userId, int ps, int pn, int monthd) {
        if(wef.get() != null) {
            newsHolderInfo = new NewsHolderInfo(ps, pn, channelId, userId);
            // Only the V1 variant sets monthd; the other variants never set it here.
            newsHolderInfo.monthd = monthd;
            model.findNewsHomeV1(context, "findNewsHome", newsHolderInfo, this);
        }
    }

    public void findNewsHomeBrand(long channelId, Long userId, int ps, int pn) {
        if (wef.get() != null) {
            newsHolderInfo = new NewsHolderInfo(ps, pn, channelId, userId);
            model.findNewsHomeBrand(context, "findNewsHome", newsHolderInfo, this);
        }
    }

    public void findAdSpace(int adSpaceId) {
        if (wef.get() != null) {
            model.findAdSpace(context, "findAdSpace", adSpaceId, this);
        }
    }

    public void findNewsListAd(long channelId) {
        if (wef.get() != null) {
            model.findNewsListAd(context, "findNewsListAd", channelId, this);
        }
    }

    public void getPartyInfo() {
        if (wef.get() != null) {
            model.getPartyInfo(context, "getPartyInfo", this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC info) {
        if (info.getCode() == 200) {
            if ("findNewsHome".equals(info.getTag())) {
                // For example, channel 7 gives the news-list key followed by _7, the same key that
                // findNewsHomeCache builds for that channel.
                String cacheKey = CacheKey.NEWS_LIST_CACHE.getKey() + "_" + newsHolderInfo.getChannelId();
                if (newsHolderInfo.getPs() == 1) {
                    super.refreshCacheContent(cacheKey, new Gson().toJson(info.getResult()));
                }
                if (wef.get() != null) {
                    wef.get().findNewsHome((NewsHome) info.getResult());
                }
            } else if ("findAdSpace".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findAdSpaceSuccess((AdSpaceInfo) info.getResult());
                }
            } else if ("findNewsListAd".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNewsListAdSuccess((List) info.getResult());
                }
            } else if ("getPartyInfo".equals(info.getTag())) {
            }
        } else {
            // Any non-200 code, whatever its tag, goes to loadingException, so ad failures look
            // the same as page failures to the view.
            if (wef.get() != null) {
                wef.get().loadingException();
            }
        }
    }

    @Override
    public void onFail(Throwable error, String tag) {
        // Requests with any other ps value never fall back to the cache, since only ps 1 replies
        // are written to it.
        if ("findNewsHome".equals(tag) && newsHolderInfo.getPs() == 1) {
            NewsHome newsHome = findNewsHomeCache(newsHolderInfo.getChannelId());
            if (newsHome != null && wef.get() != null) {
                wef.get().findNewsHome(newsHome);
            } else {
                if (wef.get() != null) {
                    wef.get().loadingException();
                }
            }
        } else {
            if (wef.get() != null) {
                wef.get().loadingException();
            }
        }
    }

    private NewsHome findNewsHomeCache(long channelId) {
        CommonDaoUtils<CacheContent> commonDaoUtils = DaoUtilsStore.getInstance().getContentDaoUtils();
        String cacheKey = CacheKey.NEWS_LIST_CACHE.getKey() + "_" + channelId;
        List<CacheContent> cacheContents = commonDaoUtils.
                queryByQueryBuilder(CacheContentDao.Properties.Cache_key.eq(cacheKey));
        if (cacheContents.size() > 0) {
            String json = cacheContents.get(0).getCache_content();
            // Deserializes straight into NewsHome.class, the type of the result whose JSON
            // onSuccess stored.
            return new Gson().fromJson(json, NewsHome.class);
        }
        return null;
    }

}
