/*
 * Lists study circles with pull-to-refresh and opens a circle's screen when a row is tapped.
 * loadData and the refresh listener both call the presenter's findStudyCircleList, and
 * findStudyCircleListSuccess ends the refresh, replaces the contents of mList and notifies the
 * adapter. A tap sends the tapped circle's id as barId. The fragment is registered on the event
 * bus, but onReceiveEvent ignores every event.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.StudyCircleActivity;
import com.bradevik.banyuetan.adapter.StudyCircleAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.presenter.StudyCirclePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IStudyCircle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyCircleFragment extends BaseMvpFragment<IStudyCircle, StudyCirclePresenter> implements IStudyCircle {

    /**
     * Shared with the adapter from initViews onward; it is cleared and refilled in place, never
     * reassigned.
     */
    private List<StudyCircleInfo> mList = new ArrayList<>();
    private StudyCircleAdapter studyCircleAdapter;

    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected StudyCirclePresenter createPresenter() {
        return new StudyCirclePresenter(mActivity);
    }

    @Override
    protected void loadData() {
        mPresenter.findStudyCircleList();
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_study_circle;
    }

    @Override
    protected void initViews(View rootView) {
        RecyclerView rvDynamic = rootView.findViewById(R.id.rv_study_circle);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is enabled, because each request fetches the whole circle list at
        // once.
        mRefreshLayout.setEnableLoadMore(false);
        studyCircleAdapter = new StudyCircleAdapter(mList);
        rvDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
        rvDynamic.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rvDynamic.setAdapter(studyCircleAdapter);
        studyCircleAdapter.setEmptyView(R.layout.activity_null);
    }

    @Override
    protected void initListener() {
        studyCircleAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The position indexes mList, which is the adapter's own list, so the row and the id
            // match.
            bundle.putInt("barId", mList.get(position).getId());
            JumpUtils.goNext(mActivity, StudyCircleActivity.class, "bundle",
                    bundle, false);
        });
        // The refresh indicator is stopped in findStudyCircleListSuccess, the only place in this
        // class that calls finishRefresh.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.findStudyCircleList();
        });
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
    }

    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> list) {
        // The indicator is stopped before the data is swapped, so a pull and the first load end on
        // the same path.
        mRefreshLayout.finishRefresh();
        mList.clear();
        mList.addAll(list);
        studyCircleAdapter.notifyDataSetChanged();
    }

    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> list) {

    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo info) {

    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> list) {

    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo info) {

    }

    @Override
    public void joinStudyCircleSuccess(StudyCircleInfo info) {

    }

    @Override
    public void findStudyCircleDetailFail() {

    }

    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> list) {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }
}
