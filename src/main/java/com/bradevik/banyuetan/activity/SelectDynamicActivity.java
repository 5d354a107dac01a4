/*
 * Lists study circles as selectable topics under the header title 全部话题 and opens the chosen one in
 * NewStudyCircleActivity. initViews finds the views and binds StudyCircleAdapter to the shared
 * mList, initData fills in the header and asks StudyCirclePresenter for the list, and initListener
 * wires up the back, item and pull-to-refresh actions. The first load and every refresh both go
 * through findStudyCircleList, and its result arrives in findStudyCircleListSuccess, which
 * replaces the contents of mList in place. Only the list callback of IStudyCircle does any work
 * here; the other callbacks have empty bodies.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.StudyCircleAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.presenter.StudyCirclePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IStudyCircle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择专题页面
 */
public class SelectDynamicActivity extends BaseActivity<IStudyCircle, StudyCirclePresenter> implements IStudyCircle {


    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private SmartRefreshLayout mRefreshLayout;

    private StudyCircleAdapter studyCircleAdapter;
    /**
     * Backing list handed to the adapter by reference; it is changed in place rather than
     * reassigned, so the adapter keeps reading the same object.
     */
    private List<StudyCircleInfo> mList = new ArrayList<>();


    @Override
    protected boolean isRegisteredEventBus() {
        // Turns on event bus registration in BaseActivity, although onReceiveEvent below has an
        // empty body.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
    }

    @Override
    protected void onMyCreate(Bundle bundle) {
        setContentView(R.layout.activity_select_dynamic);
    }

    @Override
    public StudyCirclePresenter createPresenter() {
        return new StudyCirclePresenter(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // The header views used here are looked up in initViews, so that method must already have
        // run.
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("全部话题");
        mPresenter.findStudyCircleList();
    }

    @Override
    protected void initViews() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_study_circle);
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        // findStudyCircleList takes no page argument, so load-more is turned off and each pull
        // reloads the whole list.
        mRefreshLayout.setEnableLoadMore(false);
        studyCircleAdapter = new StudyCircleAdapter(mList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(studyCircleAdapter);
        // The adapter shows this layout while mList is empty, for example before the first
        // response arrives or when zero circles come back.
        studyCircleAdapter.setEmptyView(R.layout.activity_null);

        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        studyCircleAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // position indexes mList directly, which works because the adapter renders that same
            // list. For example, tapping the third row sends mList.get(2).getId() as barId inside
            // the extra keyed "bundle".
            bundle.putInt("barId", mList.get(position).getId());
            JumpUtils.goNext(mActivity, NewStudyCircleActivity.class, "bundle", bundle,false);
        });

        // Reloads the full list; the spinner is stopped in findStudyCircleListSuccess.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.findStudyCircleList();
        });
    }

    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> list) {
        // Stops the pull-to-refresh spinner, whether this result came from the first load or from
        // a refresh.
        mRefreshLayout.finishRefresh();
        // Clearing and then calling addAll keeps the adapter's list reference intact.
        // notifyDataSetChanged then redraws every row, and an empty result brings the empty view
        // back.
        mList.clear();
        mList.addAll(list);
        studyCircleAdapter.notifyDataSetChanged();
    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo info) {
    }

    @Override
    public void findStudyCircleDetailFail() {
    }

    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> list) {
    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> list) {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {
    }

    @Override
    public void cancelDiaryStarSuccess() {

    }

    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> list) {
    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo themeCatalogInfo) {

    }

    @Override
    public void joinStudyCircleSuccess(StudyCircleInfo studyCircleInfo) {
    }

    /**
     * 返回按钮点击事件
     */
    public class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Only the back button is handled here; a click on any other view falls through to the
            // inherited onDelayClick.
            if (v.getId() == R.id.header_layout_left_operate_ib) {
                finish();
            } else {
                onDelayClick(v);
            }
        }
    }
}
