/*
 * Shows the incentive-plan compacts in a pull-to-refresh list. The presenter's findStimulatePlans
 * is called from initData, from onRestart and on pull-down refresh. The success callback replaces
 * the contents of the list shared with the adapter, and both the success and failure callbacks
 * stop the refresh indicator. Each row's status button leads to answering for status 0 or to the
 * plan detail screen otherwise.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.StimulatePlanAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CompactsDetailInfo;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.presenter.StimulatePlanPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.IStimulatePlanView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StimulatePlanActivity extends BaseActivity<IStimulatePlanView, StimulatePlanPresenter> implements IStimulatePlanView {


    private StimulatePlanAdapter stimulatePlanAdapter;
    private ImageButton mLeftOperate;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The adapter is built over this exact list object, which is refilled in place on every load.
     */
    private List<CompactsInfo> compactsInfoList = new ArrayList<>();

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stimulate_plan);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView headerContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        headerContent.setText("激励计划");

        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Load-more is switched off, so pull-down refresh is the only gesture that triggers a
        // reload.
        mRefreshLayout.setEnableLoadMore(false);

        RecyclerView rvStimulatePlan = findViewById(R.id.rv_stimulate_plan);
        stimulatePlanAdapter = new StimulatePlanAdapter(compactsInfoList);
        rvStimulatePlan.setLayoutManager(new LinearLayoutManager(mActivity));
        rvStimulatePlan.setAdapter(stimulatePlanAdapter);
        // The empty layout is shown whenever the list has no items, including before the first
        // response arrives.
        stimulatePlanAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.findStimulatePlans();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity comes back from being stopped, for example after the
        // answer or detail screen closes, so status changes show up.
        mPresenter.findStimulatePlans();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.findStimulatePlans());
        stimulatePlanAdapter.addChildClickViewIds(R.id.bt_statue);

        stimulatePlanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.bt_statue:
                    // Status 0 sends the compact id with fixed values: cardType 0,
                    // questionPaperType 0 and questionLimitType 1. Any other status sends only the
                    // compact id to the detail screen.
                    if (compactsInfoList.get(position).getStatus() == 0) {
                        // 去答题
                        Bundle bundle = new Bundle();
                        bundle.putInt("cardType", 0);
                        bundle.putInt("compactId", compactsInfoList.get(position).getId());
                        bundle.putInt("questionPaperType", 0);
                        bundle.putInt("questionLimitType", 1);
                        JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
                    } else {
                        // 去详情
                        Bundle bundle = new Bundle();
                        bundle.putInt("compactId", compactsInfoList.get(position).getId());
                        JumpUtils.goNext(this, StimulatePlanDetailActivity.class, "bundle", bundle, false);
                    }
                    break;
            }
        });
    }

    @Override
    public StimulatePlanPresenter createPresenter() {
        return new StimulatePlanPresenter(this);
    }

    @Override
    public void findStimulatePlansSuccess(List<CompactsInfo> compactsInfoList) {
        // The parameter shadows the field, so this refers to the adapter's list; clearing it and
        // adding the new items keeps the adapter's reference valid.
        this.compactsInfoList.clear();
        this.compactsInfoList.addAll(compactsInfoList);
        stimulatePlanAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void findStimulatePlansFail() {
        // Failure only stops the indicator and leaves the previous items on screen.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void findCompactsDetailSuccess(CompactsDetailInfo compactsDetailInfo) {

    }

    @Override
    public void findRefund(String jsonObject) {

    }
}
