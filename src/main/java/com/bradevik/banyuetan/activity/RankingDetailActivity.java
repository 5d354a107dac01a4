/*
 * Paged leaderboard for one category, plus the current user's own standing. initViews reads the
 * title and moduleId from the intent and sets up a RecyclerView with a PeopleRankingAdapter built
 * over mList. initData requests page pageNo of the board and the user's rank for the same
 * moduleId. Pull-to-refresh resets pageNo to 1 and repeats both requests, while load-more advances
 * pageNo and requests only the board. findRankingSuccess merges each page into mList and switches
 * load-more and the footer, and findRankingFail rolls the page counter back.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.PeopleRankingAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.RankInfo;
import com.bradevik.banyuetan.presenter.RankingPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.view.IRankingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜详情
 */
public class RankingDetailActivity extends BaseActivity<IRankingView, RankingPresenter> implements IRankingView {

    private ImageButton mLeftOperate;
    private ImageView mIvRanking;
    private TextView mTvRanking;
    private ImageView mIvUserImg;
    private TextView mTvUserName;
    private LinearLayout mLlUserTitle;
    private TextView mTvUserTitle;
    private TextView mTvDescribe;
    private SmartRefreshLayout mRefreshLayout;
    private PeopleRankingAdapter peopleRankingAdapter;
    private List<RankInfo> mList = new ArrayList<>();
    /**
     * One-based page index shared by the refresh and load-more listeners and by both callbacks. It
     * is set before each request so the callbacks know which page arrived.
     */
    private int pageNo = 1;
    /**
     * Besides sizing each request, 15 is the end-of-data test: a page shorter than this means
     * there are no more pages.
     */
    private int pageSize = 15;
    /**
     * Defaults to 0 when the intent carries no moduleId extra.
     */
    private int moduleId = 0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking_detail);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView mMiddle = (TextView) findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mIvRanking = (ImageView) findViewById(R.id.iv_ranking);
        mTvRanking = (TextView) findViewById(R.id.tv_ranking);
        mIvUserImg = (ImageView) findViewById(R.id.iv_user_img);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mLlUserTitle = (LinearLayout) findViewById(R.id.ll_user_title);
        mTvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView mRvPeopleRanking = (RecyclerView) findViewById(R.id.rv_people_ranking);
        // With no item animator, rows are not animated when notifyDataSetChanged refreshes the
        // whole list.
        mRvPeopleRanking.setItemAnimator(null);
        peopleRankingAdapter = new PeopleRankingAdapter(mList);
        mRvPeopleRanking.setLayoutManager(new LinearLayoutManager(this));
        mRvPeopleRanking.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvPeopleRanking.setAdapter(peopleRankingAdapter);
        peopleRankingAdapter.setEmptyView(R.layout.activity_null);
        String title = getIntent().getStringExtra("rank_title");
        moduleId = getIntent().getIntExtra("moduleId", 0);
        mMiddle.setText(title);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.findRanking(moduleId, pageNo, pageSize);
        mPresenter.findUserRanking(moduleId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            initData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is increased before the request so findRankingSuccess sees the new
            // page; findRankingFail undoes the increase.
            pageNo++;
            mPresenter.findRanking(moduleId, pageNo, pageSize);
        });
    }

    @Override
    public RankingPresenter createPresenter() {
        return new RankingPresenter(this);
    }

    @Override
    public void findRankingSuccess(List<RankInfo> lists) {
        // Page 1 replaces the list contents; later pages are appended.
        if (pageNo == 1) {
            mList.clear();
        }
        // Example with pageSize 15: page 1 returning 15 rows enables load-more and removes the
        // footer; page 2 returning 7 rows disables load-more and adds the end footer. If page 1
        // itself returns fewer than 15 rows, load-more is disabled but no footer is added.
        if (lists.size() < pageSize) {
            mRefreshLayout.setEnableLoadMore(false);
            if (pageNo >= 2) {
                // Removing first keeps the footer count at one when this branch runs more than
                // once.
                peopleRankingAdapter.removeAllFooterView();
                peopleRankingAdapter.addFooterView(initFooter());
            }
        } else {
            mRefreshLayout.setEnableLoadMore(true);
            peopleRankingAdapter.removeAllFooterView();
        }
        // Both finish calls run whichever gesture started the request, so neither indicator is
        // left spinning.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mList.addAll(lists);
        peopleRankingAdapter.notifyDataSetChanged();
    }

    @Override
    public void findUserRankingSuccess(RankInfo info) {
        // A rankIndex of -1 means the user is not on the board. In that case only the rank text is
        // set, and the medal, title badge and title text keep whatever they showed before.
        if (info.getRankIndex() == -1) {
            mTvRanking.setText("未上榜");
        } else {
            mIvRanking.setVisibility(View.VISIBLE);
            // Ranks 1 to 3 show a medal image; any other rank, for example 7, hides the image and
            // shows only the number text "7".
            if (info.getRankIndex() == 1) {
                mIvRanking.setImageResource(R.mipmap.num1);
            } else if (info.getRankIndex() == 2) {
                mIvRanking.setImageResource(R.mipmap.num2);
            } else if (info.getRankIndex() == 3) {
                mIvRanking.setImageResource(R.mipmap.num3);
            } else {
                mIvRanking.setVisibility(View.GONE);
            }
            mTvRanking.setText(info.getRankIndex() + "");
            mLlUserTitle.setBackgroundResource(R.drawable.blue_circular_style8);
            mTvUserTitle.setText("刷题上将");
        }
        GlideHelper.loadBitmap(this, Tools.getSourceUrl(info.getHeadImg()), mIvUserImg, GlideHelper.getCircleOptions());
        mTvUserName.setText(info.getUserName());
        // The rate is multiplied by 100 and formatted to two decimals with the default locale, so
        // 0.5 is shown as 50.00%.
        mTvDescribe.setText("做对题数：" + info.getRightCount() + "   正确率：" + String.format("%.2f", info.getRightRate() * 100) + "%");
    }

    @Override
    public void findRankingFail() {
        // Undoing the page increase makes the next load-more request the same page again.
        // Finishing with false marks both the refresh and the load-more as failed.
        pageNo--;
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
    }

    private View initFooter() {
        return View.inflate(mActivity, R.layout.adapter_footer, null);
    }
}
