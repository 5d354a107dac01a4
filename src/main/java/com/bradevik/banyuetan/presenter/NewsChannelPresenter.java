/*
 * Drives the news channel view from NewsChannelModel and dispatches each model reply by its tag. A
 * successful channel list is serialized with Gson and handed to refreshCacheContent under the
 * news-list cache key. When a later channel request throws, findNewsChannelCache reads the first
 * row stored under that key back into a NewsChannelList, so the view can still show channels.
 * Non-200 replies and errors go to tag-specific view failure methods for a few tags and otherwise
 * show the server or error message as a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import cn.centran.greendao.gen.CacheContentDao;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.PopupInfo;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.greendao.entity.CacheContent;
import com.bradevik.banyuetan.greendao.utils.CacheKey;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.model.NewsChannelModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.INewsChannelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class NewsChannelPresenter extends BasePresenter<INewsChannelView> implements ResultCallBackC {
    private NewsChannelModel model = new NewsChannelModel();

    private Context context;

    public NewsChannelPresenter(Context context) {
        this.context = context;
    }

    public void findNewsChannels(String utmSource) {
        if (wef.get() != null) {
            // The constant 1 is passed through to the model unchanged, together with the caller's
            // utmSource.
            model.findNewsChannels(context, "findNewsChannels",1, utmSource, this);
        }
    }

    public void findNewsTerms() {
        if (wef.get() != null) {
            model.findNewsTerms(context, "findNewsTerms", this);
        }
    }

    public void findPopupInfo() {
        if (wef.get() != null) {
            model.findPopupInfo(context, "findPopupInfo", this);
        }
    }

    public void upDeviceToken(String deviceToken) {
        if (wef.get() != null) {
            model.upDeviceToken(context, "upDeviceToken", deviceToken, this);
        }
    }

    public void getMyCourseFree() {
        if (wef.get() != null) {
            model.getMyCourseFree(context, "getMyCourseFree", this);
        }
    }

    public void findTagInfo() {
        if (wef.get() != null) {
            model.findTagInfo(context, "findTagInfo", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC info) {
        if (info.getCode() == 200) {
            if (info.getTag().equals("findTagInfo")) {
                if (wef.get() != null) {
                    wef.get().findTagInfo((List) info.getResult());
                }
            } else if ("findNewsChannels".equals(info.getTag())) {
                // The list is cached before the view is notified, and even when the view is gone,
                // so the fallback in onFail has the newest list whether or not it was shown.
                refreshCacheContent(CacheKey.NEWS_LIST_CACHE.getKey(), new Gson().toJson(info.getResult()));
                if (wef.get() != null) {
                    wef.get().findNewsChannels((NewsChannelList) info.getResult());
                }
            } else if ("findNewsTerms".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNewsTermsSuccess((List) info.getResult());
                }
            } else if ("findPopupInfo".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findPopupInfo((PopupInfo) info.getResult());
                }
            } else if ("upDeviceToken".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().upDeviceToken((UpDeviceToken) info.getResult());
                }
            } else if ("getMyCourseFree".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().getMyCourseFree((Boolean) info.getResult());
                }
            }
        } else {
            if ("findNewsChannels".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().loadingException();
                }
            } else if ("findNewsTerms".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNewsTermsFail();
                }
            } else if(info.getTag().equals("findTagInfo")) {
                if (wef.get() != null) {
                    wef.get().findTagInfoFail();
                }
            } else {
                // Failures for getMyCourseFree, findPopupInfo and upDeviceToken land here and only
                // show the server message; their view methods are not called.
                UIHelper.showToast(info.getMessage());
            }
        }
    }

    @Override
    public void onFail(Throwable error, String tag) {
        // Only the channel list has an offline fallback. A cached list is delivered through the
        // normal success method, and loadingException is called only when no cached list exists.
        if ("findNewsChannels".equals(tag)) {
            NewsChannelList channelInfo = findNewsChannelCache();
            if (channelInfo != null && wef.get() != null) {
                wef.get().findNewsChannels(channelInfo);
            } else if (wef.get() != null) {
                wef.get().loadingException();
            }
        } else if ("findNewsTerms".equals(tag)) {
            if (wef.get() != null) {
                wef.get().findNewsTermsFail();
            }
        } else {
            // Errors for findTagInfo also reach this toast rather than findTagInfoFail, which only
            // the non-200 path calls.
            UIHelper.showToast(error.getMessage());
        }
    }

    private NewsChannelList findNewsChannelCache() {
        // Queries the cache rows whose key equals the key that onSuccess uses for
        // findNewsChannels.
        List<CacheContent> cache = DaoUtilsStore.getInstance().
                getContentDaoUtils().
                queryByQueryBuilder(CacheContentDao.Properties.Cache_key.eq(
                        CacheKey.NEWS_LIST_CACHE.getKey()));
        // If several rows share the key, the first one returned wins; if there are none, the null
        // result makes onFail report loadingException.
        if (cache.size() > 0) {
            String json = cache.get(0).getCache_content();
            // The anonymous TypeToken subclass captures NewsChannelList as the Type that Gson
            // deserializes into.
            Type type = new TypeToken<NewsChannelList>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
        return null;
    }
}
