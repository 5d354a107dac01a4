/*
 * Shows the complete exercise sets of one module with the V1 row adapter. Taps on rows are not
 * handled here. The module id and title come from the launching intent. The presenter is asked for
 * that module's sets on start, on pull-to-refresh and on restart. Each result replaces mList in
 * place and ends the refresh animation.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CompleteExerciseAdapter;
import com.bradevik.banyuetan.adapter.CompleteExerciseAdapterV1;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CompleteExerciseInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.presenter.CompleteExercisePresenter;
import com.bradevik.banyuetan.view.ICompleteExerciseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CompleteExerciseActivityV1 extends BaseActivity<ICompleteExerciseView, CompleteExercisePresenter> implements ICompleteExerciseView {

    private ImageButton mLeftOperate;
    private SmartRefreshLayout mRefreshLayout;
    private CompleteExerciseAdapter completeExerciseAdapter;
    private List<CompleteExerciseInfo> mList = new ArrayList<>();
    /**
     * Stays -1 when the intent has no moduleId extra, and is passed to the presenter unchanged.
     */
    private int moduleId = -1;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_exercise_v1);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView mTvContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        Intent intent = getIntent();
        // Without an intent, a fixed title is used and moduleId keeps its default.
        if (intent != null) {
            String modelName = intent.getStringExtra("modelName");
            moduleId = intent.getIntExtra("moduleId", -1);
            mTvContent.setText(modelName);
        } else {
            mTvContent.setText("整套真题");
        }
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // All sets come back in one request, so load-more is off and pull-to-refresh is the only
        // reload gesture.
        mRefreshLayout.setEnableLoadMore(false);
        RecyclerView mRvCompleteExercise = findViewById(R.id.rv_complete_exercise);
        // CompleteExerciseAdapterV1 is stored in a CompleteExerciseAdapter field, so it must be a
        // subtype of that adapter. It shares mList with this activity.
        completeExerciseAdapter = new CompleteExerciseAdapterV1(mList);
        mRvCompleteExercise.setLayoutManager(new LinearLayoutManager(this));
        mRvCompleteExercise.setAdapter(completeExerciseAdapter);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.findCompleteExercise(moduleId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());

        // Pull-to-refresh reloads the same module. The spinner stops in
        // findCompleteExerciseSuccess or loadFail.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.findCompleteExercise(moduleId));
    }

    @Override
    public CompleteExercisePresenter createPresenter() {
        return new CompleteExercisePresenter(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return so that the list is current whenever the activity comes back into
        // view.
        mPresenter.findCompleteExercise(moduleId);
    }

    @Override
    public void findCompleteExerciseSuccess(List<CompleteExerciseInfo> list) {
        // Attached only after the first result, so the empty placeholder appears only when a
        // loaded list is actually empty.
        completeExerciseAdapter.setEmptyView(R.layout.activity_null);
        mList.clear();
        // The adapter holds this same list, so it is refilled in place and then the adapter is
        // notified.
        mList.addAll(list);
        completeExerciseAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void loadFail() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void findPaperReportSuccess(PagerReport pagerReport) {

    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo paper) {
    }

    private QuestionPaperInfo createQuestionPaper(PagerReport pagerReport) {
        // Copies every field of the report into a new QuestionPaperInfo, including its question
        // list, through the matching setters.
        QuestionPaperInfo paper = new QuestionPaperInfo();
        paper.setName(pagerReport.getName());
        paper.setId(pagerReport.getId());
        paper.setBankId(pagerReport.getBankId());
        paper.setPaperno(pagerReport.getPaperno());
        paper.setPeopleid(pagerReport.getPeopleid());
        paper.setQcount(pagerReport.getQcount());
        paper.setErrcount(pagerReport.getErrcount());
        paper.setRightcount(pagerReport.getRightcount());
        paper.setNonecount(pagerReport.getNonecount());
        paper.setSource(pagerReport.getSource());
        paper.setSourceid(pagerReport.getSourceid());
        paper.setCreatetime(pagerReport.getCreatetime());
        paper.setConsumetime(pagerReport.getConsumetime());
        paper.setIsfinished(pagerReport.getIsfinished());
        paper.setQuestions(pagerReport.getQuestions());
        return paper;
    }

    private void startParse(PagerReport pagerReport) {

    }
}
