/*
 * Shows a paged list of answer records for one module in a RecyclerView inside a
 * SmartRefreshLayout, loading each page through AnswerRecordPresenter. initViews reads the title
 * and module id from the intent and binds the adapter to mList. initData asks for the first page;
 * pull-to-refresh and onRestart reset paging to page 1, and load-more asks for the next page.
 * findAnswerRecordSuccess merges each page into mList and decides whether more pages exist,
 * keeping the last row's id in answerRecordId for later requests. Tapping a row opens the report
 * for a finished record, or the answer screen to carry on with an unfinished one.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.AnswerRecordAdapterV1;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.presenter.AnswerRecordPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.IAnswerRecordView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题记录
 */
public class AnswerRecordActivityV1 extends BaseActivity<IAnswerRecordView, AnswerRecordPresenter> implements IAnswerRecordView {

    /**
     * Set back to 1 on refresh and restart, raised by load-more, and lowered again when a request
     * fails.
     */
    private int pageNo = 1;
    /**
     * When an intent is present, initViews overwrites this with the "moduleId" extra, which
     * becomes -1 if that extra is absent.
     */
    private int moduleId = 5;
    /**
     * A returned page with fewer rows than this is treated as the last page.
     */
    private int pageSize = 15;
    private ImageButton mLeftOperate;
    /**
     * Id of the last row of the most recent full page; reset to 0 whenever paging restarts at page
     * 1.
     */
    private int answerRecordId = 0;
    private SmartRefreshLayout mRefreshLayout;
    private AnswerRecordAdapterV1 answerRecordAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place and then the adapter is
     * notified.
     */
    private List<AnswerRecordInfo> mList = new ArrayList<>();

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_record_v1);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView mTvContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);

        if (intent != null) {
            String modelName = intent.getStringExtra("modelName");
            moduleId = intent.getIntExtra("moduleId", -1);
            mTvContent.setText(modelName);
        }else {
            mTvContent.setText("答题记录");
        }

        mRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh_layout);
        RecyclerView mRvAnswerRecord = this.findViewById(R.id.rv_answer_record);
        answerRecordAdapter = new AnswerRecordAdapterV1(mList);
        mRvAnswerRecord.setLayoutManager(new LinearLayoutManager(this));
        mRvAnswerRecord.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRvAnswerRecord.setAdapter(answerRecordAdapter);

        // Header layout shown above the record rows.
        View viewShuatiTitle = View.inflate(this, R.layout.shuati_title,null);
        answerRecordAdapter.addHeaderView(viewShuatiTitle);

        // Layout the adapter shows while mList holds no rows.
        answerRecordAdapter.setEmptyView(R.layout.activity_null);

        addStatusBar(false);
    }

    @Override
    protected void onDelayClick(View view) {

    }

    @Override
    protected void initData() {
        mPresenter.findAnswerRecordV1(moduleId, answerRecordId, pageNo, pageSize);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        answerRecordId = 0;
        pageNo = 1;
        mPresenter.findAnswerRecordV1(moduleId, answerRecordId,pageNo, pageSize);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        // Resetting both paging values makes the next success clear mList before adding rows.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            answerRecordId = 0;
            pageNo = 1;
            mPresenter.findAnswerRecordV1(moduleId, answerRecordId, pageNo, pageSize);
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageNo is raised before the request; findAnswerRecordFail lowers it again so a
            // failed page can be asked for again.
            pageNo++;
            mPresenter.findAnswerRecordV1(moduleId, answerRecordId, pageNo, pageSize);
        });

        answerRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A record with isfinished 1 opens the report by paper number; any other value opens
            // the answer screen with its bank id, source and source id so the paper can be carried
            // on.
            if (mList.get(position).getIsfinished() == 1){
                Bundle bundle = new Bundle();
                bundle.putString("paperNo", mList.get(position).getPaperno());
                bundle.putInt("source", mList.get(position).getSource());
                JumpUtils.goNext(this, PoliticsReportActivity.class, "bundle", bundle, false);
            }else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("bankId", mList.get(position).getBankId());
                bundle.putString("planBankType", "");
                bundle.putInt("source", mList.get(position).getSource());
                bundle.putString("sourceId", mList.get(position).getSourceid());
                bundle.putInt("questionPaperType", 0);
                JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
            }
        });
    }

    @Override
    public AnswerRecordPresenter createPresenter() {
        return new AnswerRecordPresenter(this);
    }


    @Override
    public void findAnswerRecordSuccess(List<AnswerRecordInfo> list) {
        // Page 1 replaces the old rows, while later pages are appended.
        if (pageNo == 1){
            mList.clear();
        }

        // With pageSize 15, a page of 15 rows keeps load-more on and stores the last row's id,
        // while a page of 8 turns load-more off. When that short page is page 2 or later, one
        // end-of-list footer is shown; clearing the footers first keeps them from stacking.
        if (list.size() < pageSize){
            mRefreshLayout.setEnableLoadMore(false);
            if (pageNo >= 2){
                answerRecordAdapter.removeAllFooterView();
                answerRecordAdapter.addFooterView(initFooter());
            }
        }else {
            answerRecordId = list.get(list.size()-1).getId();
            mRefreshLayout.setEnableLoadMore(true);
            answerRecordAdapter.removeAllFooterView();
        }

        // Both calls are made so that whichever indicator was running, refresh or load-more,
        // stops.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        mList.addAll(list);
        answerRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void findAnswerRecordFail() {
        // Undoes the load-more increment; passing false ends both indicators as failed.
        pageNo --;
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
    }

    /**
     * Inflates a new footer view each time it is called, with no parent.
     */
    private View initFooter() {
        return View.inflate(mActivity, R.layout.adapter_footer, null);
    }

    /**
     * Builds a QuestionPaperInfo by copying the report's fields one by one, including its question
     * list.
     */
    private QuestionPaperInfo createQuestionPaper(PagerReport pagerReport){
        QuestionPaperInfo info = new QuestionPaperInfo();
        info.setName(pagerReport.getName());
        info.setId(pagerReport.getId());
        info.setBankId(pagerReport.getBankId());
        info.setPaperno(pagerReport.getPaperno());
        info.setPeopleid(pagerReport.getPeopleid());
        info.setQcount(pagerReport.getQcount());
        info.setErrcount(pagerReport.getErrcount());
        info.setRightcount(pagerReport.getRightcount());
        info.setNonecount(pagerReport.getNonecount());
        info.setSource(pagerReport.getSource());
        info.setSourceid(pagerReport.getSourceid());
        info.setCreatetime(pagerReport.getCreatetime());
        info.setConsumetime(pagerReport.getConsumetime());
        info.setIsfinished(pagerReport.getIsfinished());
        info.setQuestions(pagerReport.getQuestions());
        return info;
    }

    /**
     * This screen takes no action on this callback.
     */
    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaper) {

    }

    /**
     * This screen takes no action on this callback.
     */
    @Override
    public void findPaperReportSuccess(PagerReport pagerReport) {

    }
}
