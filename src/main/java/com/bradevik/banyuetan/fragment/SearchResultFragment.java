/*
 * Shows paged news search results for one keyword. Nothing loads on its own: the host calls
 * searchNews, which stores the keyword and requests page 1. Pull-to-refresh resets to page 1 and
 * load-more advances pageNo, and every reply lands in searchNewsSuccess or searchNewsFail. pageNo
 * and keyWord are shared by these paths, so each reply is treated as the page last requested.
 */
package com.bradevik.banyuetan.fragment;

import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.adapter.NewsChannelAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.greendao.entity.SearchHistory;
import com.bradevik.banyuetan.presenter.SearchPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ISearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BaseMvpFragment<ISearchView, SearchPresenter> implements ISearchView {

  private List<NewsInfo> mList = new ArrayList<>();

  private NewsChannelAdapter newsChannelAdapter;
  private SmartRefreshLayout mRefreshLayout;
  /**
   * Page 1 replaces the list and later pages append to it. pageSize also decides when the last
   * page has been reached.
   */
  private int pageNo = 1;
  private int pageSize = 10;
  private String keyWord;

  @Override
  protected SearchPresenter createPresenter() {
    return new SearchPresenter(mActivity);
  }

  @Override
  protected void initViews(View view) {
    mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
    RecyclerView mRvSearchResult = (RecyclerView) view.findViewById(R.id.rv_search_result);
    mRvSearchResult.setItemAnimator(null);
    newsChannelAdapter = new NewsChannelAdapter(mList, 3);
    mRvSearchResult.setLayoutManager(new LinearLayoutManager(mActivity));
    mRvSearchResult.setAdapter(newsChannelAdapter);
    newsChannelAdapter.setEmptyView(R.layout.activity_null);
  }

  /**
   * Nothing is loaded here; results arrive only after searchNews supplies a keyword.
   */
  @Override
  protected void loadData() {

  }

  @Override
  protected void initListener() {
    mRefreshLayout.setOnRefreshListener(refreshLayout -> {// 下拉刷新结果
      pageNo = 1;
      mPresenter.searchNews(keyWord, pageNo, pageSize);
    });
    // 加载更多
    mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {// 加载更多
      // Incremented before the request, so a failed request leaves it advanced.
      pageNo++;
      mPresenter.searchNews(keyWord, pageNo, pageSize);
    });
    newsChannelAdapter.setOnItemClickListener((adapter, view, position) -> intentListDetail(mList.get(position)));
  }

  @Override
  public void searchNewsSuccess(List<NewsInfo> newsInfos) {
    // A null list is ignored entirely, so the refresh or load-more indicator keeps running.
    if (newsInfos != null) {
      // 是否还有下一页
      if (newsInfos.size() < pageSize) {
        mRefreshLayout.setEnableLoadMore(false);
        newsChannelAdapter.removeAllFooterView();
        newsChannelAdapter.addFooterView(initFooter());
      } else {
        mRefreshLayout.setEnableLoadMore(true);
        newsChannelAdapter.removeAllFooterView();
      }
      // 加载完毕 状态重置
      mRefreshLayout.finishLoadMore();
      mRefreshLayout.finishRefresh();
      if (pageNo == 1) {
        mList.clear();
      }
      mList.addAll(newsInfos);
      newsChannelAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void findCacheSearchHistorySuccess(List<SearchHistory> list) {

  }

  @Override
  public void deleteAllCacheSearchHistorySuccess(boolean result) {

  }

  @Override
  public void findNewsTermsSuccess(List<String> list) {

  }


  @Override
  protected int setLayoutID() {
    return R.layout.fragment_search_result;
  }

  @Override
  public void searchNewsFail() {
    mRefreshLayout.finishLoadMore();
    mRefreshLayout.finishRefresh();
  }

  public void searchNews(String keyWord) {
    this.keyWord = keyWord;
    // The adapter may not exist yet if this is called before initViews, but the keyword is still
    // stored.
    if (newsChannelAdapter != null) {
      newsChannelAdapter.updateKeyWord(keyWord);
    }
    pageNo = 1;
    mPresenter.searchNews(keyWord, pageNo, pageSize);
  }

  private View initFooter() {
    return View.inflate(mActivity, R.layout.adapter_footer, null);
  }

  /**
   * 详情
   *
   * @param newsInfo
   */
  private void intentListDetail(NewsInfo newsInfo) {
    // Ad items only show a toast. Other items open NewsInfoActivity with their channel and news
    // ids.
    if (!newsInfo.isAd()) {
      Map<String, Object> params = new ArrayMap<>();
      params.put("channelId", newsInfo.getChannelId());
      params.put("newsId", newsInfo.getId());
      JumpUtils.goNext(mActivity, NewsInfoActivity.class, params, false);
    } else {
      UIHelper.showToast("广告");
    }
  }
}
