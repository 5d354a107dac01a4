/*
 * Shows a paged news list for one brand channel whose id and title arrive in the launching intent.
 * Each request goes through the presenter's findNewsHomeBrand, and results come back through
 * findNewsHome or loadingException. These callbacks share ps and startTime with the refresh,
 * load-more and retry handlers. A refresh or retry resets both to their first-page values, while
 * load-more bumps ps and reuses the startTime of the last item received; tapping a non-ad item
 * opens its article.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.NewsChannelAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.NewsHome;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.presenter.NewsListPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.INewsListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 品牌详情
 */
public class BrandDetailsActivity extends BaseActivity<INewsListView, NewsListPresenter> implements INewsListView {

    private ImageButton mLeftOperate, exceptionIb;
    private TextView mTvContent;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private NewsChannelAdapter newsChannelAdapter;
    /**
     * Starts at 1 and grows by one per load-more; while it is 1, the next response replaces the
     * list instead of extending it.
     */
    private int ps = 1;
    private int count = 10;
    private List<NewsInfo> mList = new ArrayList<>();
    private Map<String, Object> map;
    private long channelId;
    private String title;
    /**
     * Cursor sent with each request: 0 for the first page, otherwise the start time of the last
     * item in the previous response.
     */
    private long startTime = 0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_details);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        exceptionIb = findViewById(R.id.loading_data_exception_ib);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The adapter is built over mList, which findNewsHome fills and clears before calling
        // notifyDataSetChanged.
        newsChannelAdapter = new NewsChannelAdapter(mList, 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(BrandDetailsActivity.this));
        mRecyclerView.setAdapter(newsChannelAdapter);
        newsChannelAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        // A missing channelId falls back to 0 and is still sent to the presenter.
        channelId = getIntent().getLongExtra("channelId", 0);
        title = getIntent().getStringExtra("title");
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        mTvContent.setText(title);
        // Loads the first page only when the adapter has no items, with startTime still 0.
        if (newsChannelAdapter.getData().size() <= 0) {
            mPresenter.findNewsHomeBrand(channelId, startTime, 1, count);
        }
    }

    @Override
    protected void initListener() {
        exceptionIb.setOnClickListener(new ClickListener());
        mLeftOperate.setOnClickListener(new ClickListener());
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ps = 1;
                startTime = 0;
                mPresenter.findNewsHomeBrand(channelId, startTime, 1, count);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after a first page whose last item has start time T, this sends page 2
                // with startTime T; if that call fails, loadingException drops ps back to 1, so
                // the next pull asks for page 2 again with the same T.
                ps++;
                mPresenter.findNewsHomeBrand(channelId, startTime, ps, count);
            }
        });
        newsChannelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intentListDetail(mList.get(position));
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.loading_data_exception_ib) {
            // Retry always asks for page 1 from the start, so ps goes back to 1 as well.
            ps = 1;
            startTime = 0;
            mPresenter.findNewsHomeBrand(channelId, startTime, 1, count);
        }
    }

    @Override
    public NewsListPresenter createPresenter() {
        return new NewsListPresenter(this);
    }

    @Override
    public void findNewsHome(NewsHome newsHome) {
        if (null != newsHome) {
            // A first-page response replaces the current items rather than appending to them.
            if (ps == 1) {
                mList.clear();
            }
            mList.addAll(newsHome.getNewsList());
            // An empty page leaves startTime unchanged, so the next load-more reuses the same
            // cursor.
            if (newsHome.getNewsList().size() != 0) {
                startTime = newsHome.getNewsList().get(newsHome.getNewsList().size() - 1).getStartTime();
            }
        }
        // Runs even for a null response, so both the refresh and load-more indicators stop.
        newsChannelAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadMore(true);
    }

    @Override
    public void loadingException() {
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadMore(true);
        // A failed first page shows the empty layout; a failed later page only undoes the
        // increment made in onLoadMore.
        if (ps == 1) {
            newsChannelAdapter.setEmptyView(R.layout.activity_null);
        } else {
            ps--;
        }
    }

    @Override
    public void findNewsListAdSuccess(List<AdInfo> adInfoList) {

    }

    @Override
    public void findAdSpaceSuccess(AdSpaceInfo adSpaceInfo) {

    }

    private void intentListDetail(NewsInfo newsInfo) {
        // Ad items only raise a toast; other items open NewsInfoActivity with their channel and
        // news ids.
        if (!newsInfo.isAd()){
            map =new ArrayMap<>();
            map.put("channelId", newsInfo.getChannelId());
            map.put("newsId", newsInfo.getId());
            JumpUtils.goNext(mActivity, NewsInfoActivity.class, map, false);
        } else {
            UIHelper.showToast("广告");
        }

    }
}
