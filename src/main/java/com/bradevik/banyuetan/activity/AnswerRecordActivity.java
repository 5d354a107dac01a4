/*
 * Shows the user's answer records as a paged list with pull-to-refresh and load-more, fetched
 * through AnswerRecordPresenter. Paging uses two values: pageNo, and answerRecordId, the id of the
 * last record on the previous full page. Refresh and onRestart reset both values before fetching,
 * and load-more advances pageNo while keeping the cursor. Results come back in
 * findAnswerRecordSuccess, which replaces the list on page 1 and appends otherwise, and in
 * findAnswerRecordFail. Tapping a finished record opens its report; tapping an unfinished one
 * reopens the answering screen.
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
import com.bradevik.banyuetan.adapter.AnswerRecordAdapter;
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

public class AnswerRecordActivity extends BaseActivity<IAnswerRecordView, AnswerRecordPresenter> implements IAnswerRecordView {


    private ImageButton mLeftOperate;
    private SmartRefreshLayout mRefreshLayout;
    private AnswerRecordAdapter answerRecordAdapter;
    /**
     * Page number sent with each request; 1 means a fresh load that replaces mList.
     */
    private int pageNo=1;
    /**
     * Fixed page size. A page shorter than this is taken to mean there are no more records.
     */
    private int pageSize=15;
    /**
     * Paging cursor. It stays 0 for the first page, then holds the id of the last record of the
     * most recent full page.
     */
    private int answerRecordId=0;
    private List<AnswerRecordInfo> mList=new ArrayList<>();
    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_record);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView titleTv = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        titleTv.setText("答题记录");
        mRefreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recordRv=findViewById(R.id.rv_answer_record);
        answerRecordAdapter=new AnswerRecordAdapter(mList);
        recordRv.setLayoutManager(new LinearLayoutManager(this));
        recordRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recordRv.setAdapter(answerRecordAdapter);
        // When mList is empty the adapter shows this layout instead.
        answerRecordAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.findAnswerRecord(answerRecordId,pageNo,pageSize);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen resets paging and reloads from the first page, so the records
        // reflect anything answered meanwhile.
        answerRecordId=0;
        pageNo=1;
        mPresenter.findAnswerRecord(answerRecordId,pageNo,pageSize);
    }

    @Override
    protected void onDelayClick(View view) {

    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh resets the cursor and page so findAnswerRecordSuccess clears the list before
            // adding the new first page.
            answerRecordId=0;
            pageNo=1;
            mPresenter.findAnswerRecord(answerRecordId,pageNo,pageSize);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more advances the page and keeps the cursor set by the previous full page.
            // findAnswerRecordFail undoes this increment if the request fails.
            pageNo++;
            mPresenter.findAnswerRecord(answerRecordId,pageNo,pageSize);
        });
        answerRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
          // isfinished 1 opens the report for the paper identified by paperNo and source. Any
          // other value reopens AnswerActivity with the record's bank, source and source id.
          if (mList.get(position).getIsfinished() == 1) {
              Bundle bundle = new Bundle();
              bundle.putString("paperNo", mList.get(position).getPaperno());
              bundle.putInt("source", mList.get(position).getSource());
              JumpUtils.goNext(this, PoliticsReportActivity.class, "bundle", bundle, false);
          } else {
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
    public void findPaperReportSuccess(PagerReport pagerReport) {

    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void findAnswerRecordSuccess(List<AnswerRecordInfo> list) {
        // Page 1 replaces the list; later pages are appended below.
        if(pageNo==1){
            mList.clear();
        }
        // A short page ends paging. For example, 7 rows with pageSize 15 turns load-more off. The
        // end footer is added only from page 2 on, so a single short first page shows no footer.
        if(list.size()<pageSize){
            mRefreshLayout.setEnableLoadMore(false);
            if(pageNo>=2){
                // Removes any existing footer before adding one, so repeated short pages never
                // stack footers.
                answerRecordAdapter.removeAllFooterView();
                answerRecordAdapter.addFooterView(initFooter());
            }
        }else {
            // A full page keeps load-more on and records the last id as the cursor. For example,
            // 15 rows ending with id 870 makes the next load-more send 870 with pageNo 2.
            answerRecordId=list.get(list.size()-1).getId();
            mRefreshLayout.setEnableLoadMore(true);
            answerRecordAdapter.removeAllFooterView();
        }
        // Both finish calls are made on every success, because the same callback serves refresh
        // and load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mList.addAll(list);
        answerRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void findAnswerRecordFail() {
        // Steps pageNo back after a failed load-more, so the next attempt asks for the same page
        // again.
        pageNo--;
        // Passing false ends the refresh and load-more animations as failed rather than
        // successful.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
    }
    private View initFooter(){
        return View.inflate(mActivity, R.layout.adapter_footer,null);
    }
    /**
     * Builds a new QuestionPaperInfo by copying the report's paper fields one by one, including
     * its question list.
     */
    private QuestionPaperInfo createQuestionPaper(PagerReport report){
        QuestionPaperInfo info = new QuestionPaperInfo();
        info.setName(report.getName());
        info.setId(report.getId());
        info.setBankId(report.getBankId());
        info.setPaperno(report.getPaperno());
        info.setPeopleid(report.getPeopleid());
        info.setQcount(report.getQcount());
        info.setErrcount(report.getErrcount());
        info.setRightcount(report.getRightcount());
        info.setNonecount(report.getNonecount());
        info.setSource(report.getSource());
        info.setSourceid(report.getSourceid());
        info.setCreatetime(report.getCreatetime());
        info.setConsumetime(report.getConsumetime());
        info.setIsfinished(report.getIsfinished());
        info.setQuestions(report.getQuestions());
        return info;
    }
}
