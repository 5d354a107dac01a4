/*
 * Shows the theme catalog of one study circle as a vertical list and opens a theme's detail screen
 * when a joined theme is tapped. initViews builds the adapter over a shared list and reads barId
 * and studyCircleName from the fragment arguments. loadData asks the presenter for the catalog of
 * that barId, and findStudyCircleThemeCatalogSuccess replaces the list contents and notifies the
 * adapter. An event bus message with code 1033 triggers the same request again. Of the presenter
 * view callbacks, only the catalog one does anything here.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.StudyCircleDetailActivity;
import com.bradevik.banyuetan.adapter.StudyCircleCatalogAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.presenter.StudyCirclePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IStudyCircle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StudyCircleCatalogFragment extends BaseMvpFragment<IStudyCircle, StudyCirclePresenter> implements IStudyCircle {

    /**
     * The adapter is built over this instance, and the success callback refills it in place
     * instead of reassigning the field, so adapter and fragment keep working on the same list.
     */
    private List<StudyCircleThemeCatalogInfo> studyCircleThemeCatalogInfoList = new ArrayList<>();
    private StudyCircleCatalogAdapter studyCircleCatalogAdapter;

    /**
     * Circle id taken from the "barId" argument; it is used for every catalog request and passed
     * on to the detail screen. As an int it is 0 until initViews assigns it.
     */
    private int barId;
    private String studyCircleName;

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
        mPresenter.findStudyCircleThemeCatalog(barId);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_study_circle_catalog;
    }

    @Override
    protected void initViews(View rootView) {
        RecyclerView rvDynamic = rootView.findViewById(R.id.rv_study_circle_catalog);
        studyCircleCatalogAdapter = new StudyCircleCatalogAdapter(studyCircleThemeCatalogInfoList);
        rvDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
        rvDynamic.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rvDynamic.setAdapter(studyCircleCatalogAdapter);
        studyCircleCatalogAdapter.setEmptyView(R.layout.activity_null);
        // requireNonNull throws if the fragment was created without arguments; Bundle.getInt gives
        // 0 when the key is absent, and getString gives null for a missing name.
        barId = Objects.requireNonNull(getArguments()).getInt("barId");
        studyCircleName = getArguments().getString("studyCircleName");
    }

    @Override
    protected void initListener() {
        studyCircleCatalogAdapter.setOnItemClickListener((adapter, view, position) -> {
            // An isjoin value of 0 only shows a toast and does not navigate; any other value opens
            // the detail screen.
            if (studyCircleThemeCatalogInfoList.get(position).getIsjoin() == 0) {
                UIHelper.showToast("未加入该学习圈");
            } else {
                // The detail screen gets the circle id, the circle name and the tapped theme's id
                // as subjectId, all inside one bundle stored under the key "bundle".
                Bundle bundle = new Bundle();
                bundle.putInt("barId", barId);
                bundle.putString("studyCircleName", studyCircleName);
                bundle.putInt("subjectId", studyCircleThemeCatalogInfoList.get(position).getId());
                JumpUtils.goNext(mActivity, StudyCircleDetailActivity.class, "bundle",
                        bundle, false);
            }
        });
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Only code 1033 reloads the catalog for the current barId; every other event code is
        // ignored.
        if (event.getCode() == 1033) {
            mPresenter.findStudyCircleThemeCatalog(barId);
        }
    }

    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> list) {

    }

    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> list) {
        // Clearing before addAll makes each response replace the old rows rather than append to
        // them; ArrayList.addAll throws on a null list.
        studyCircleThemeCatalogInfoList.clear();
        studyCircleThemeCatalogInfoList.addAll(list);
        studyCircleCatalogAdapter.notifyDataSetChanged();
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
