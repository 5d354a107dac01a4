/*
 * Runs a search screen in which one edit box drives two fragments stacked in R.id.frame_layout:
 * SearchFragment, which is visible while the box is empty, and SearchResultFragment, which shows
 * results. A search starts either from the keyboard's search action or from SearchFragment's
 * onClick callback. Either way the query goes to searchResultFragment.searchNews, the keyword is
 * stored through the search-history DAO, and the result fragment is brought to the front. Clearing
 * the box switches back to SearchFragment. Both fragments and mFragments are built once in
 * createFragment, and every switch goes through hideOthersFragment, which relies on that shared
 * state.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.SearchFragment;
import com.bradevik.banyuetan.fragment.SearchResultFragment;
import com.bradevik.banyuetan.greendao.entity.SearchHistory;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.SearchPresenter;
import com.bradevik.banyuetan.utils.KeyboardUtil;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ISearchView;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchActivity extends BaseActivity<ISearchView, SearchPresenter> implements ISearchView , SearchFragment.onAdapterClick {
    private EditText mSearchEdit;
    private ImageView mIvDelete;
    private TextView mTvCancel;
    private FragmentManager fragmentManager;
    /**
     * Holds the two fragments in the order they were created; hideOthersFragment walks this list
     * to show one fragment and hide all the others.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private SearchFragment searchFragment;
    private SearchResultFragment searchResultFragment;
    private CommonDaoUtils<SearchHistory> searchHistoryCommonDaoUtils;
    private UserInfo userInfo;



    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_search);
    }

    @Override
    protected void initViews() {
        mSearchEdit = findViewById(R.id.search_edit);
        mIvDelete = findViewById(R.id.iv_delete);
        mTvCancel = findViewById(R.id.tv_cancel);
        addStatusBar(false);
        // The hint passed by the caller also serves as the default query when the user submits an
        // empty box.
        String hint =getIntent().getStringExtra("hint");
        mSearchEdit.setHint(hint);
        createFragment();
        KeyboardUtil.showSoftInput(this);

    }

    @Override
    protected void initData() {
        userInfo = UserManager.Instance().getUserInfo();
        searchHistoryCommonDaoUtils = DaoUtilsStore.getInstance().getSearchHistoryCommonDaoUtils();

    }

    @Override
    protected void initListener() {
        mTvCancel.setOnClickListener(new ClickListener());
        mIvDelete.setOnClickListener(new ClickListener());
        // Only the IME search action is handled, and it returns true to consume the event; any
        // other action returns false so default editor handling still runs.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // With an empty box the hint is searched and saved, then copied into the box with
                // the cursor at its end, so the text matches the results shown.
                if (StringUtils.isEmpty(mSearchEdit.getText().toString())){
                    searchResultFragment.searchNews(mSearchEdit.getHint().toString());
                    insertKeyWord(mSearchEdit.getHint().toString());
                    mSearchEdit.setText(mSearchEdit.getHint().toString());
                    mSearchEdit.setSelection(mSearchEdit.getHint().length());
                }else{
                    searchResultFragment.searchNews(mSearchEdit.getText().toString());
                    insertKeyWord(mSearchEdit.getText().toString());
                }
                // The switch comes after setText; non-empty text only toggles the delete icon, so
                // it does not bring back SearchFragment.
                hideOthersFragment(searchResultFragment,false);
                return true;
            }
            return false;
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Zero length is reached both by deleting characters and by the delete icon's
                // setText(""), so either way the icon hides and SearchFragment returns to view.
                if (s.length() == 0) {
                    mIvDelete.setVisibility(View.GONE);
                    hideOthersFragment(searchFragment,false);
                }else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void onDelayClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                // Only clears the text; the TextWatcher performs the fragment switch and hides
                // this icon.
                mSearchEdit.setText("");
                break;
        }
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public void searchNewsSuccess(List<NewsInfo> contentNews) {

    }

    @Override
    public void searchNewsFail() {

    }

    /**
     * Called by SearchFragment when an entry is picked. The result fragment is shown first, and
     * the picked text is then mirrored into the box with the cursor at its end.
     */
    @Override
    public void onClick(String searchInfo) {
        hideOthersFragment(searchResultFragment,false);
        searchResultFragment.searchNews(searchInfo);
        mSearchEdit.setText(searchInfo);
        mSearchEdit.setSelection(searchInfo.length());
        insertKeyWord(searchInfo);
    }


    /**
     * Both fragments are created exactly once here and added in a single transaction that leaves
     * only SearchFragment visible.
     */
    private void createFragment() {
        fragmentManager = getSupportFragmentManager();
        searchFragment = new SearchFragment();
        mFragments.add(searchFragment);
        searchResultFragment = new SearchResultFragment();
        mFragments.add(searchResultFragment);
        hideOthersFragment(searchFragment, true);
    }

    /**
     * Uses one transaction per call. Only the isInit=true call from createFragment adds the
     * fragments to the container; every other caller passes false, so later calls just toggle
     * visibility of fragments that are already attached.
     */
    private void hideOthersFragment(Fragment showFragment, boolean isInit) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isInit) {
            transaction.add(R.id.frame_layout, searchFragment);
            transaction.add(R.id.frame_layout, searchResultFragment);
        }
        for (Fragment fragment : mFragments
                ) {
            if (showFragment.equals(fragment)) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }

        transaction.commit();
    }

    /**
     * Builds a new SearchHistory row for each call, setting a userId only when someone is logged
     * in. The insert result is logged, and SearchFragment refreshes its history only when the
     * insert succeeded. searchHistoryCommonDaoUtils must already have been set by initData.
     */
    private void insertKeyWord(String keyWord){
        SearchHistory  news = new SearchHistory();
        if (userInfo != null){
            news.setUserId(userInfo.getUserId());
        }
        news.setKeyWord(keyWord);
        boolean result = searchHistoryCommonDaoUtils.insert(news);
        LogUtils.e("缓存搜索关键词："+result);
        if (result){
            searchFragment.notifyHistory();
        }
    }

    @Override
    public void findNewsTermsSuccess(List<String> searchs) {

    }

    @Override
    public void findCacheSearchHistorySuccess(List<SearchHistory> histories) {

    }

    @Override
    public void deleteAllCacheSearchHistorySuccess(boolean result) {

    }
}
