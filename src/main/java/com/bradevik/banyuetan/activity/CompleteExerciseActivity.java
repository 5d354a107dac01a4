/*
 * Lists the complete exercise sets of one module and starts an answering session for the chosen
 * set. The module id and title come from the launching intent. The module id is sent to the
 * presenter on start, on pull-to-refresh and on restart. Each result replaces mList in place and
 * ends the refresh animation. A tapped set with no questions only shows a toast. Any other tapped
 * set opens AnswerActivity with a bundle that describes the bank.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CompleteExerciseAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CompleteExerciseInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.presenter.CompleteExercisePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ICompleteExerciseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CompleteExerciseActivity extends BaseActivity<ICompleteExerciseView, CompleteExercisePresenter> implements ICompleteExerciseView {

    private ImageButton mLeftOperate;
    private SmartRefreshLayout mRefreshLayout;
    private CompleteExerciseAdapter completeExerciseAdapter;
    private List<CompleteExerciseInfo> mList = new ArrayList<>();
    /**
     * Stays -1 when the intent lacks a moduleId extra, and is passed to the presenter unchanged.
     */
    private int moduleId = -1;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_exercise);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView mTvContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        Intent intent = getIntent();
        // Without an intent, the title falls back to a fixed label and moduleId keeps its default.
        if (intent != null) {
            String modelName = intent.getStringExtra("modelName");
            moduleId = intent.getIntExtra("moduleId", -1);
            mTvContent.setText(modelName);
        } else {
            mTvContent.setText("整套真题");
        }
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // The whole list arrives in one request, so only pull-to-refresh is enabled and paging is
        // turned off.
        mRefreshLayout.setEnableLoadMore(false);
        RecyclerView mRvCompleteExercise = findViewById(R.id.rv_complete_exercise);
        completeExerciseAdapter = new CompleteExerciseAdapter(mList);
        mRvCompleteExercise.setLayoutManager(new LinearLayoutManager(this));
        mRvCompleteExercise.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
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
        completeExerciseAdapter.setOnItemClickListener((adapter, view, position) -> {
            CompleteExerciseInfo completeExerciseInfo = mList.get(position);
            // A set whose question count is 0 cannot be answered, so the tap stops at a toast.
            if (completeExerciseInfo.getQuestioncount() == 0) {
                UIHelper.showToast("该套题没有试题");
                return;
            }
            // The set id fills both bankId and sourceId. For example, id 42 gives the int bankId
            // 42 and the string sourceId "42". The other values are fixed for every set, except
            // questionbankclass, which is copied from the set.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("bankId", mList.get(position).getId());
            bundle.putString("planBankType", "");
            bundle.putInt("source", 1);
            bundle.putString("sourceId", mList.get(position).getId() + "");
            bundle.putInt("questionPaperType", 0);
            bundle.putInt("questionLimitType", 2);
            bundle.putInt("questionbankclass",completeExerciseInfo.getQuestionbankclass());
            JumpUtils.goNext(CompleteExerciseActivity.this, AnswerActivity.class, "bundle", bundle, false);
        });

        // Refreshing reloads the same module. The animation is ended later in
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
        // Reloads when the user returns, for example from AnswerActivity, so the list reflects any
        // progress made there.
        mPresenter.findCompleteExercise(moduleId);
    }

    @Override
    public void findCompleteExerciseSuccess(List<CompleteExerciseInfo> list) {
        // The empty view is attached only once a result arrives, so the placeholder does not flash
        // before the first load.
        completeExerciseAdapter.setEmptyView(R.layout.activity_null);
        mList.clear();
        mList.addAll(list);
        completeExerciseAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh animation. loadFail does the same, so the spinner stops whether
        // the request succeeds or fails.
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
        // Builds a QuestionPaperInfo from a report by copying each field across one setter at a
        // time: name, ids, counts, source, times, finished flag and questions.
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
