/*
 * Shows the detail of one commitment plan, picked by the "compactId" intent extra, and reloads it
 * from the presenter on first load, on every onRestart and on pull-to-refresh. Each successful
 * load stores the plan in compactInfo, rebuilds the shared record list and calls renderUi, which
 * sets the status text, header image and button labels from the plan's status, isprize and
 * prizestatus values. The app bar listener repaints the header from the same compactInfo as the
 * bar expands or collapses. The two buttons use that field too, to choose between answering, an
 * explanation screen, sharing and prize cashing.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.StimulatePlanRecordAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CompactsDetailInfo;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.listener.AppBarStateChangeListener;
import com.bradevik.banyuetan.presenter.StimulatePlanPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.SystemUI;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.view.IStimulatePlanView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StimulatePlanDetailActivity extends BaseActivity<IStimulatePlanView, StimulatePlanPresenter> implements IStimulatePlanView {

    private AppBarLayout mAppBarLayout;
    private Toolbar mToolBar;
    private ImageView mIvBack;
    private TextView mTvStatus;
    private Button mBtStatus;
    /**
     * Not in the activity layout: it is found in the list footer by initFooter, and renderUi
     * writes the average right rate into it.
     */
    private TextView mTvAverageRightRate;
    private Button mBtBonty;
    private TextView mTvCommitmentTime;
    private RelativeLayout mRlContent;
    private RecyclerView mRvRecord;
    private SmartRefreshLayout mRefreshLayout;

    private StimulatePlanRecordAdapter stimulatePlanRecordAdapter;
    /**
     * The adapter is built over this same list object, so it is cleared and refilled in place and
     * then announced with notifyDataSetChanged.
     */
    private List<CompactsDetailInfo.Record> mRecordList = new ArrayList<>();
    /**
     * Null until the first successful load. The app bar listener, the click handler and renderUi
     * all read it, and each checks for null first.
     */
    private CompactsInfo compactInfo;
    /**
     * Defaults to 0 when the intent carries no "compactId" extra; every fetch sends this value.
     */
    private int compactId;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stimulate_plan_detail);
    }

    @Override
    protected void initViews() {
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mToolBar = findViewById(R.id.toolbar);
        mIvBack = findViewById(R.id.iv_back);
        mTvStatus = findViewById(R.id.tv_status);
        mRlContent = findViewById(R.id.rl_content);
        mBtStatus = findViewById(R.id.bt_status);
        mBtBonty = findViewById(R.id.bt_bounty);
        mTvCommitmentTime = findViewById(R.id.tv_commitment_time);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is enabled, and each refresh reloads the whole record list in one
        // request.
        mRefreshLayout.setEnableLoadMore(false);
        mRvRecord = findViewById(R.id.rv_record);
        stimulatePlanRecordAdapter = new StimulatePlanRecordAdapter(mRecordList);
        mRvRecord.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvRecord.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvRecord.setAdapter(stimulatePlanRecordAdapter);
        // The header and the footer sit around the records in the same list. The footer must be
        // built here because it sets mTvAverageRightRate before any load result reaches renderUi.
        stimulatePlanRecordAdapter.addHeaderView(initHeader());
        stimulatePlanRecordAdapter.addFooterView(initFooter());
        stimulatePlanRecordAdapter.setEmptyView(R.layout.activity_null);
        // initUi needs mAppBarLayout and mToolBar, so it must run after they are found above.
        initUi();
        SystemUI.fixSystemUI(this, false);
        compactId = getIntent().getIntExtra("compactId", 0);
    }

    @Override
    protected void initData() {
        mPresenter.findCompactsDetail(compactId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the plan again whenever the activity comes back after being stopped, so the
        // status and buttons match the latest server state.
        mPresenter.findCompactsDetail(compactId);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new ClickListener());
        mBtStatus.setOnClickListener(new ClickListener());
        mBtBonty.setOnClickListener(new ClickListener());
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // When expanded, the header image follows the same status chain as renderUi:
                // status 0 and 1 share one image, 2 has its own, and any other status picks by
                // whether isprize is 0. Before the first load compactInfo is null, so only the
                // content is shown.
                if (state == State.EXPANDED) {
                    if (compactInfo != null) {
                        if (compactInfo.getStatus() == 0) {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_jxz);
                        } else if (compactInfo.getStatus() == 1) {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_jxz);
                        } else if (compactInfo.getStatus() == 2) {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_sb);
                        } else if (compactInfo.getIsprize() == 0) {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_ydb);
                        } else {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_ydjl);
                        }
                    }
                    mRlContent.setVisibility(View.VISIBLE);
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    // When collapsed, a flat color replaces the image and the summary content is
                    // hidden.
                    mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.color_c51724));
                    mRlContent.setVisibility(View.GONE);
                    //折叠状态

                } else {
                    // Intermediate scroll positions repeat the expanded branch, so the image and
                    // content come back as soon as the bar starts to open.
                    if (compactInfo != null) {
                        if (compactInfo.getStatus() == 0) {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_jxz);
                        } else if (compactInfo.getStatus() == 1) {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_jxz);
                        } else if (compactInfo.getStatus() == 2) {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_sb);
                        } else if (compactInfo.getIsprize() == 0) {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_ydb);
                        } else {
                            mAppBarLayout.setBackgroundResource(R.mipmap.bg_ydjl);
                        }
                    }
                    mRlContent.setVisibility(View.VISIBLE);
                    //中间状态
                }
            }
        });
        // A pull always asks for the full detail again; finishRefresh is called in both the
        // success and the failure callback, so the spinner stops either way.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.findCompactsDetail(compactId));
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.bt_status) {
            // Status 0 (not started) and status 1 (in progress) open the same answering screen
            // with the same bundle. Only the button label set by renderUi differs.
            if (compactInfo != null) {
                if (compactInfo.getStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("cardType", 0);
                    bundle.putInt("compactId", compactId);
                    bundle.putInt("questionPaperType", 0);
                    bundle.putInt("questionLimitType", 1);
                    JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
                } else if (compactInfo.getStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("cardType", 0);
                    bundle.putInt("compactId", compactId);
                    bundle.putInt("questionPaperType", 0);
                    bundle.putInt("questionLimitType", 1);
                    JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
                } else if (compactInfo.getStatus() == 2) {
                    // Status 2 (target missed) opens the explanation screen instead of answering.
                    JumpUtils.goNext(this, MotivateExplainActivity.class, false);
                } else {

                    // Any other status (target reached) shares the result, using the plan id,
                    // start time and isprize value.
                    UMShareUtils.startStimulatePlanShare(compactInfo.getId(), compactInfo.getStarttime(),21,compactInfo.getIsprize(),this);
                }
            } else {
                // Shown when the button is tapped before any detail has loaded.
                UIHelper.showToast("数据为空");
            }

        } else if (v.getId() == R.id.bt_bounty) {
            // The bounty button is made visible only in renderUi's won-prize branch, so this path
            // is reached only after a load that set compactInfo.
            Bundle bundle = new Bundle();
            bundle.putParcelable("compact", compactInfo);
            JumpUtils.goNext(this, CashingPrizeActivity.class, "bundle", bundle, false);
        }
    }

    @Override
    public StimulatePlanPresenter createPresenter() {
        return new StimulatePlanPresenter(this);
    }

    @Override
    public void findCompactsDetailSuccess(CompactsDetailInfo compactsDetailInfo) {
        // A missing plan object is replaced by an empty CompactsInfo, so later reads of
        // compactInfo do not hit null after a load.
        compactInfo = compactsDetailInfo.getCompactInfo() == null ? new CompactsInfo() : compactsDetailInfo.getCompactInfo();
        mRecordList.clear();
        List<CompactsDetailInfo.Record> recordList = compactsDetailInfo.getRecordList();
        mRecordList.addAll(recordList);
        // The records are reversed and then numbered from 1 in the new order. For example, server
        // order [A, B, C] becomes [C, B, A] with sort values 1, 2, 3.
        Collections.reverse(mRecordList);
        for (int i = 0; i < mRecordList.size(); i++) {
            CompactsDetailInfo.Record record = mRecordList.get(i);
            record.setSort(i + 1);
        }
        // The headers and buttons are updated first, then the refresh spinner stops, then the list
        // redraws with the refilled records.
        renderUi();
        mRefreshLayout.finishRefresh();
        stimulatePlanRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 适配沉浸式状态栏
     */
    private void initUi() {
        // Adds the status bar height to the app bar and pushes the toolbar down by the same
        // amount, so the toolbar sits below the status bar. Example: a 200px bar with a 60px
        // status bar becomes 260px, with a 60px top margin on the toolbar.
        int statusBarHeight = UIHelper.getStatusBarHeight(this);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height += statusBarHeight;
        mAppBarLayout.setLayoutParams(layoutParams);

        CollapsingToolbarLayout.LayoutParams layoutParams1 = (CollapsingToolbarLayout.LayoutParams) mToolBar.getLayoutParams();
        layoutParams1.topMargin = statusBarHeight;
        mToolBar.setLayoutParams(layoutParams1);
    }

    @Override
    public void findStimulatePlansSuccess(List<CompactsInfo> compactsInfoLis) {

    }

    @Override
    public void findRefund(String compact) {

    }

    @Override
    public void findStimulatePlansFail() {
        // Only the spinner stops; the records and buttons from the last successful load stay on
        // screen.
        mRefreshLayout.finishRefresh();
    }

    /**
     * Maps the plan state to the screen. Status 0 is not started, 1 is in progress, 2 is target
     * missed, and any other value is reached: plain if isprize is 0, or with a prize otherwise.
     */
    private void renderUi() {
        if (compactInfo != null) {
            if (compactInfo.getStatus() == 0) {
                mTvStatus.setText("未开始");
                mAppBarLayout.setBackgroundResource(R.mipmap.bg_jxz);
                mBtStatus.setText("开始刷题");
                mBtStatus.setBackgroundColor(getResources().getColor(R.color.color_2196f3));
            } else if (compactInfo.getStatus() == 1) {
                mTvStatus.setText("进行中");
                mAppBarLayout.setBackgroundResource(R.mipmap.bg_jxz);
                mBtStatus.setText("继续刷题");
                mBtStatus.setBackgroundColor(getResources().getColor(R.color.color_2196f3));
            } else if (compactInfo.getStatus() == 2) {
                mTvStatus.setText("未达标");
                mAppBarLayout.setBackgroundResource(R.mipmap.bg_sb);
                mBtStatus.setText("再来一次");
                mBtStatus.setBackgroundColor(getResources().getColor(R.color.color_2196f3));
            } else {
                if (compactInfo.getIsprize() == 0) {
                    mTvStatus.setText("已达标");
                    mAppBarLayout.setBackgroundResource(R.mipmap.bg_ydb);
                    mBtStatus.setText("晒晒成绩");
                    mBtStatus.setBackgroundColor(getResources().getColor(R.color.color_f2516a));

                } else {
                    mTvStatus.setText("赢得奖励");
                    mAppBarLayout.setBackgroundResource(R.mipmap.bg_ydjl);
                    // This is the only place the bounty button is made visible.
                    mBtBonty.setVisibility(View.VISIBLE);

                    mBtStatus.setText("晒晒成绩");
                    mBtStatus.setBackgroundColor(getResources().getColor(R.color.color_f2516a));
                    // prizestatus 0 means the prize can be claimed, so the button stays active. A
                    // value of 1 (claim in progress) or any other value (claimed) greys the button
                    // out and disables it.
                    if (compactInfo.getPrizestatus() == 0) {
                        mBtBonty.setText("领取奖励金");
                        mBtBonty.setBackgroundColor(getResources().getColor(R.color.color_2196f3));
                    } else if (compactInfo.getPrizestatus() == 1) {
                        mBtBonty.setText("奖励金领取中");
                        mBtBonty.setBackgroundColor(getResources().getColor(R.color.color_9BA3AA));
                        mBtBonty.setEnabled(false);
                    } else {
                        mBtBonty.setText("已领取奖励金");
                        mBtBonty.setBackgroundColor(getResources().getColor(R.color.color_9BA3AA));
                        mBtBonty.setEnabled(false);
                    }
                }
            }
            // Shows the commitment period as the formatted start time, a dash, then the formatted
            // end time.
            mTvCommitmentTime.setText("承诺时间：" + TimeUtil.formatDate2(compactInfo.getStarttime()) + "-" + TimeUtil.formatDate2(compactInfo.getEndtime()));
            // rightrate is a fraction shown as a percentage with two decimals. For example, 0.8567
            // becomes "85.67%". String.format uses the default locale, so the decimal mark follows
            // the device.
            mTvAverageRightRate.setText(String.format("%.2f", compactInfo.getRightrate() * 100.0) + "%");
        }
    }

    private View initHeader() {
        // Inflated without a parent; the adapter places it above the records.
        return View.inflate(mActivity, R.layout.adapter_header_record, null);
    }

    private View initFooter() {
        View view = View.inflate(mActivity, R.layout.adapter_footer_record, null);
        // Keeps this footer view's text field so renderUi can fill in the average right rate after
        // each load.
        mTvAverageRightRate = (TextView) view.findViewById(R.id.tv_average_right_rate);
        //平均正确率
        return view;
    }
}
