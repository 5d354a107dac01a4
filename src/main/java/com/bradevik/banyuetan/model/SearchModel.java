/*
 * Runs a paged news search through ApiLoader, and reads or clears locally stored search history
 * through a DAO helper. Every result reaches the caller's ResultCallBackC. The history methods do
 * the database work on a new thread and post the result back through a Handler. That Handler binds
 * to the calling thread's Looper, so these methods must be called from a thread that has one,
 * normally the main thread.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.centran.greendao.gen.SearchHistoryDao;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class SearchModel {

    //热门新闻搜索
    public void searchNews(Context context, final String TAG, String keyword, int page, int pageSize, final ResultCallBackC mResultCallBackC) {
        ApiLoader apiLoader = new ApiLoader();
        // The request starts only when subscribed. The page and pageSize values go to ApiLoader
        // unchanged, with no range check here.
        apiLoader.searchNews(keyword, page, pageSize).subscribe(new DefaultObserver<BasicResponseC<List<NewsInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<NewsInfo>> response) {
                // Tagging the response before passing it on lets one callback tell this reply
                // apart from others.
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //查找缓存查询历史
    public void findCacheSearchHistory(String TAG, long searchHistoryUserId, ResultCallBackC mResultCallBackC) {
        Handler.Callback mCallback = msg -> {
            if (msg.what == 1000) {
                mResultCallBackC.onSuccess((BasicResponseC) msg.obj);
            }
            return false;
        };
        // The callback therefore runs on the caller's thread, not on the worker thread below.
        // Returning false also lets the Handler's own handling run.
        final Handler mHandler = new Handler(mCallback);

        CommonDaoUtils commonDaoUtils = DaoUtilsStore.getInstance().getSearchHistoryCommonDaoUtils();
        new Thread(() -> {
            // Only rows whose UserId equals searchHistoryUserId are returned. An empty list is
            // still wrapped and delivered as a success.
            List searchHistoryList = commonDaoUtils.queryBySearchHistory(SearchHistoryDao.Properties.UserId.eq(searchHistoryUserId));
            BasicResponseC response = new BasicResponseC<>(200, "成功", TAG, searchHistoryList, true,"123");

            Message msg = new Message();
            msg.what = 1000;
            msg.obj = response;
            // The what value 1000 must match the check in the callback, or the result is dropped
            // without notice.
            mHandler.sendMessage(msg);
        }).start();
    }

    //清空并删除所有的历史搜索
    public void deleteAllCacheSearchHistory(String TAG, ResultCallBackC mResultCallBackC) {
        Handler.Callback mCallback = msg -> {
            if (msg.what == 1000) {
                mResultCallBackC.onSuccess((BasicResponseC) msg.obj);
            }
            return false;
        };
        final Handler mHandler = new Handler(mCallback);

        CommonDaoUtils commonDaoUtils = DaoUtilsStore.getInstance().getSearchHistoryCommonDaoUtils();
        new Thread(() -> {
            // deleteAll is not filtered by user. Its boolean result becomes the response payload.
            boolean result = commonDaoUtils.deleteAll();

            BasicResponseC response = new BasicResponseC<Boolean>(200, "成功", TAG, result, true,"123");

            Message msg = new Message();
            msg.what = 1000;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }).start();
    }
}
