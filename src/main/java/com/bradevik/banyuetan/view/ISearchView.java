/*
 * Callbacks for search: news results or their failure, search terms as strings, greendao
 * SearchHistory rows, and a flag saying whether deleting all cached history succeeded.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.greendao.entity.SearchHistory;

import java.util.List;

public interface ISearchView extends IBaseView {

    void searchNewsSuccess(List<NewsInfo> newsInfo);

    void searchNewsFail();

    void findNewsTermsSuccess(List<String> searchHistory);

    void findCacheSearchHistorySuccess(List<SearchHistory> historyList);

    void deleteAllCacheSearchHistorySuccess(boolean isSuccess);
}
