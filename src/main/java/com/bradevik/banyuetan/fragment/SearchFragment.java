/*
 * Search landing page with two lists: hot terms from SearchPresenter.findNewsTerms in a two-column
 * grid, and the signed-in user's cached history as wrapping chips. Tapping either list hands the
 * term to the host activity through onAdapterClick. History can be wiped behind a confirmation
 * dialog. The adapters are built over mList and mHistoryList, so the callbacks change those lists
 * in place and then notify.
 */
package com.bradevik.banyuetan.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.SearchHistoryAdapter;
import com.bradevik.banyuetan.adapter.SearchHotAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.SearchHotInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.SearchHistory;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.SearchPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ISearchView;
import com.bradevik.banyuetan.widget.DialogHint;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchFragment extends BaseMvpFragment<ISearchView, SearchPresenter> implements ISearchView {

  /**
   * Read in loadData; while it is null, history is never queried.
   */
  private UserInfo userInfo;

  private List<SearchHotInfo> mList = new ArrayList<>();
  private List<String> mHistoryList = new ArrayList<>();

  private SearchHotAdapter searchHotAdapter;
  private SearchHistoryAdapter searchHistoryAdapter;
  private LinearLayout mLlSearchHot;
  private LinearLayout mLlSearchHistory;
  private ImageButton mIbCleanHistory;

  @Override
  protected SearchPresenter createPresenter() {
    return new SearchPresenter(mActivity);
  }

  @Override
  protected void initViews(View view) {
    mLlSearchHot = (LinearLayout) view.findViewById(R.id.ll_search_hot);
    RecyclerView mRvSearchHot = (RecyclerView) view.findViewById(R.id.rv_search_hot);
    mLlSearchHistory = (LinearLayout) view.findViewById(R.id.ll_search_history);
    RecyclerView mRvSearchHistory = (RecyclerView) view.findViewById(R.id.rv_search_history);
    mIbCleanHistory = (ImageButton) view.findViewById(R.id.ib_clean_history);

    // 热门搜索
    searchHotAdapter = new SearchHotAdapter(mList);
    mRvSearchHot.setLayoutManager(new GridLayoutManager(mActivity, 2));
    mRvSearchHot.setAdapter(searchHotAdapter);
    searchHotAdapter.setEmptyView(R.layout.activity_null);
    // 搜索历史
    searchHistoryAdapter = new SearchHistoryAdapter(mHistoryList);
    // A flexbox row layout lets history chips of different widths wrap onto new lines, starting
    // from the start edge.
    FlexboxLayoutManager manager = new FlexboxLayoutManager(mActivity);
    manager.setFlexDirection(FlexDirection.ROW);
    manager.setJustifyContent(JustifyContent.FLEX_START);
    manager.setAlignItems(AlignItems.STRETCH);
    mRvSearchHistory.setLayoutManager(manager);
    mRvSearchHistory.setAdapter(searchHistoryAdapter);
  }

  @Override
  protected void loadData() {
    // The user is read before notifyHistory, which needs it to choose whose history to load.
    userInfo = UserManager.Instance().getUserInfo();
    notifyHistory();

    mPresenter.findNewsTerms();
  }

  @Override
  protected void initListener() {
    searchHotAdapter.setOnItemClickListener((adapter, view, position) -> {
      // Ignored unless the host activity implements onAdapterClick.
      if (getActivity() instanceof onAdapterClick) {
        ((onAdapterClick) getActivity()).onClick(mList.get(position).getTitle());
      }
    });
    searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
      if (getActivity() instanceof onAdapterClick) {
        ((onAdapterClick) getActivity()).onClick(mHistoryList.get(position));
      }
    });
    // 清空搜索记录
    mIbCleanHistory.setOnClickListener(new ClickListener());
  }

  @Override
  public void searchNewsSuccess(List<NewsInfo> newsInfos) {

  }

  @Override
  public void findCacheSearchHistorySuccess(List<SearchHistory> list) {
    // Keeps the first occurrence of each keyword in the given order, then caps the list at 10.
    // Example: [a, b, a, c] becomes [a, b, c], and 14 distinct words keep only the first 10.
    mHistoryList.clear();
    if (list.size() != 0) {
      Set<String> set = new HashSet<>();
      for (SearchHistory sh : list) {
        if (set.add(sh.getKeyWord())) {
          mHistoryList.add(sh.getKeyWord());
        }
      }
      if (mHistoryList.size() > 10) {
        // Copied before clearing because subList is a view of mHistoryList, and clearing the
        // backing list would invalidate it.
        List<String> newList = new ArrayList<String>(mHistoryList.subList(0, 10));
        mHistoryList.clear();
        mHistoryList.addAll(newList);
      }
      mLlSearchHistory.setVisibility(View.VISIBLE);
      searchHistoryAdapter.notifyDataSetChanged();
    } else {
      mLlSearchHistory.setVisibility(View.GONE);
    }
  }

  @Override
  public void deleteAllCacheSearchHistorySuccess(boolean result) {
    if (result) {// 删除成功
      // Only the section is hidden; mHistoryList keeps its items until the next history load.
      mLlSearchHistory.setVisibility(View.GONE);
    } else {// 删除失败
      UIHelper.showToast("删除失败");
    }
  }

  @Override
  public void findNewsTermsSuccess(List<String> list) {
    // The section is shown only when at least one term exists.
    if (list.size() == 0) {
      mLlSearchHot.setVisibility(View.GONE);
    } else {
      mLlSearchHot.setVisibility(View.VISIBLE);
    }
    for (int i = 0; i < list.size(); i++) {
      // Ranks start at 1. Terms are appended to mList without clearing it, so each call adds to
      // what is already shown.
      SearchHotInfo searchHotInfo = new SearchHotInfo(i + 1, list.get(i));
      mList.add(searchHotInfo);
    }
    searchHotAdapter.notifyDataSetChanged();
  }

  @Override
  public void searchNewsFail() {

  }

  @Override
  protected int setLayoutID() {
    return R.layout.fragment_search;
  }


  /**
   * Public so the host can reload history. It does nothing before loadData has read a user, or
   * when no one is signed in.
   */
  public void notifyHistory() {
    if (userInfo != null) {
      mPresenter.findCacheSearchHistory(userInfo.getUserId());// 查询缓存
    }
  }

  class ClickListener extends NoDoubleClickListener {

    private DialogHint dialogHint;

    @Override
    public void onNoDoubleClick(View v) {
      if (v.getId() == R.id.ib_clean_history) {
        // Built on the first tap and then reused. Confirming calls deleteAllCacheSearchHistory,
        // whose result arrives in deleteAllCacheSearchHistorySuccess.
        if (dialogHint == null) {
          dialogHint = new DialogHint(
              mActivity,
              "确定删除全部搜索记录？",
              "确定",
              "取消",
              () -> mPresenter.deleteAllCacheSearchHistory());
        }
        dialogHint.show();
      }
    }
  }

  /**
   * Host activities implement this to receive the tapped hot or history term.
   */
  public interface onAdapterClick {
    void onClick(String s);
  }
}
