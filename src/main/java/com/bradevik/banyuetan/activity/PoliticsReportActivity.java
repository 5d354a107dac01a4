/*
 * 时政刷题报告 screen: shows one answered paper's name, creation time, counts, answer time, accuracy
 * rates and a grid of its questions. The paper number comes from the intent and goes to the
 * presenter, whose findPaperReportSuccess fills the views and wraps the report in a
 * QuestionPaperInfo. That paper object decides whether the all and error analysis buttons open
 * AnswerActivity for the same paper number. It also takes collect-flag changes posted as event bus
 * messages. Sharing uses the stored report, so the share text does nothing until a report has
 * arrived.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.AnswerSheetErrorAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.greendao.entity.QuestionPager;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.presenter.PoliticsReportPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IPoliticsReportView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:
 * 时政刷题报告
 *
 */
public class PoliticsReportActivity extends BaseActivity<IPoliticsReportView, PoliticsReportPresenter> implements IPoliticsReportView {
    private ImageButton mLeftOperate;
    private TextView mTvQuestionPaperName;
    private TextView mTvQuestionPaperCreateTime;
    private TextView mTvRightNumber;
    private TextView mTvAllNumber;
    private TextView mTvShare;
    private TextView mTvAnswerTime;
    private TextView mTvPrecisionRate;
    private TextView mTvAvragePrecisionRate;
    private RecyclerView mRvAllAnalysis;
    private Button mBtAllAnalysis;
    private Button mBtErrorAnalysis;
    /**
     * Backing list for the answer sheet grid; filled once from the report's questions.
     */
    private List<QuestionInfo> mList = new ArrayList<>();
    private AnswerSheetErrorAdapter answerSheetErrorAdapter;
    /**
     * Built from the report in findPaperReportSuccess and null before that, which makes both
     * analysis buttons show the not-found toast.
     */
    private QuestionPaperInfo questionPaper;
    private String paperNo;
    private boolean automaticSubmit;
    private PagerReport pagerReport;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_politics_report);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView tvHeaderLayoutContent = findViewById(R.id.header_layout_content_tv);
        tvHeaderLayoutContent.setText("刷题报告");
        mTvQuestionPaperName = findViewById(R.id.tv_question_paper_name);
        mTvQuestionPaperCreateTime = findViewById(R.id.tv_question_paper_create_time);
        mTvRightNumber = findViewById(R.id.tv_right_number);
        mTvAllNumber = findViewById(R.id.tv_all_number);
        mTvShare = findViewById(R.id.tv_share);
        mTvAnswerTime = findViewById(R.id.tv_answer_time);
        mTvPrecisionRate = findViewById(R.id.tv_precision_rate);
        mTvAvragePrecisionRate = findViewById(R.id.tv_average_precision_rate);
        mRvAllAnalysis = findViewById(R.id.rv_answer_sheet);
        answerSheetErrorAdapter = new AnswerSheetErrorAdapter(mList);
        // Answer sheet cells are laid out five per row.
        mRvAllAnalysis.setLayoutManager(new GridLayoutManager(this, 5));
        mRvAllAnalysis.setAdapter(answerSheetErrorAdapter);
        mBtAllAnalysis = findViewById(R.id.bt_all_analysis);
        mBtErrorAnalysis = findViewById(R.id.bt_error_analysis);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        // The same paperNo is later passed to AnswerActivity by both analysis buttons.
        paperNo=getIntent().getStringExtra("paperNo");
        mPresenter.findPaperReport(paperNo);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mTvShare.setOnClickListener(new ClickListener());
        mBtAllAnalysis.setOnClickListener(new ClickListener());
        mBtErrorAnalysis.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // Ignored until a report has been stored; the consume time is sent as raw seconds with a 秒
        // suffix, unlike the formatted time shown in mTvAnswerTime.
        if (v.getId() == R.id.tv_share && pagerReport != null) {
            UMShareUtils.planScoreShare(pagerReport.getId(),pagerReport.getName(), pagerReport.getRightcount(), pagerReport.getQcount(),
                    pagerReport.getConsumetime()+"秒", pagerReport.getRightrate(), this);
        } else if (v.getId() == R.id.bt_all_analysis) {//全部解析
            Bundle bundle = new Bundle();
            // The two analysis buttons build the same bundle except questionType, 0 here and 1 for
            // 错题解析.
            bundle.putInt("questionPaperType", 1);
            bundle.putInt("questionType", 0);
            bundle.putString("paperNo", paperNo);
            // Opens the answer screen only when the paper exists and holds at least one question.
            if (questionPaper != null && questionPaper.getQuestions().size() != 0) {
                JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
            } else {
                UIHelper.showToast("没有找到相应的试题!");
            }
        } else if (v.getId() == R.id.bt_error_analysis) {//错题解析
            Bundle bundle = new Bundle();
            bundle.putInt("questionPaperType", 1);
            bundle.putInt("questionType", 1);
            bundle.putString("paperNo", paperNo);
            if (questionPaper != null && questionPaper.getQuestions().size() != 0) {
                JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
            } else {
                UIHelper.showToast("没有找到相应的试题!");
            }
        }
    }

    @Override
    public PoliticsReportPresenter createPresenter() {
        return new PoliticsReportPresenter(this);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msgEvent) {
        // Codes 1043 and 1044 set the collect flag to 1 or 0 on each question of the current paper
        // whose id equals the event data cast to int; other codes are ignored.
        if (msgEvent.getCode() == 1043) {
            for (QuestionInfo questionInfo : questionPaper.getQuestions()) {
                if (questionInfo.getId() == (int) msgEvent.getData()) {
                    questionInfo.setCollect(1);
                }
            }
        } else if (msgEvent.getCode() == 1044) {
            for (QuestionInfo questionInfo : questionPaper.getQuestions()) {
                if (questionInfo.getId() == (int) msgEvent.getData()) {
                    questionInfo.setCollect(0);
                }
            }
        }
    }

    @Override
    public void findPaperReportSuccess(PagerReport pagerReport) {
        // Stored even when null, so sharing stays inactive in that case.
        this.pagerReport = pagerReport;
        if (pagerReport != null) {
            //再创建一个试卷封装返回
            this.questionPaper = createQuestionPaper(pagerReport);
            // With no wrong answers the error analysis button is removed from the layout.
            if (pagerReport.getErrcount() == 0) {
                mBtErrorAnalysis.setVisibility(View.GONE);
            }
            mTvQuestionPaperName.setText(pagerReport.getName());
            mTvQuestionPaperCreateTime.setText(pagerReport.getCreatetime());
            mTvRightNumber.setText("" + pagerReport.getRightcount());
            mTvAllNumber.setText("共" + pagerReport.getQcount() + "道");
            // The consume time is shown through Tools.formatDateTime, while the share text uses
            // the raw value.
            mTvAnswerTime.setText(Tools.formatDateTime(pagerReport.getConsumetime()));
            mTvPrecisionRate.setText(pagerReport.getRightrate() + "%");
            mTvAvragePrecisionRate.setText(pagerReport.getAvgRate() + "%");
            List<QuestionInfo> olist = pagerReport.getQuestions();
            int index=0;
            // Numbers the questions from 1 in report order, so the third question gets sort 3, and
            // appends them to the grid list, which starts empty.
            for (QuestionInfo questionInfo : olist) {
                questionInfo.setSort(index+1);
                mList.add(questionInfo);
                index++;
            }
            answerSheetErrorAdapter.notifyDataSetChanged();
        } else {
            // A null report shows an error toast and closes the screen.
            UIHelper.showToast("生成刷题报告出错");
            finish();
        }
    }

    @Override
    public void submitCompactsAnswerSuccess(PagerReport pagerReport) {

    }

    private void submitQuestionSuccess(PagerReport pagerReport) {
        EventBusUtils.post(new EventMessage<>(1026));
        CommonDaoUtils<QuestionPager> QuestionPagerCommonDaoUtils = DaoUtilsStore.getInstance().getQuestionPagerCommonDaoUtils();
        QuestionPager questionPager = new QuestionPager();
        questionPager.setId((long) questionPaper.getId());
        QuestionPagerCommonDaoUtils.delete(questionPager);
        EventBusUtils.post(new EventMessage<>(1005));

    }

    @Override
    public void submitAnswerSuccess(PagerReport pagerReport) {

    }

    @Override
    public void submitAnswerFail() {

    }

    @Override
    public void loadFail() {

    }

    /**
     * Copies the report's paper fields and its question list into a QuestionPaperInfo, which the
     * analysis buttons and the collect events then work on.
     */
    private QuestionPaperInfo createQuestionPaper(PagerReport pagerReport) {
        QuestionPaperInfo questionPaperInfo = new QuestionPaperInfo();
        questionPaperInfo.setName(pagerReport.getName());
        questionPaperInfo.setId(pagerReport.getId());
        questionPaperInfo.setBankId(pagerReport.getBankId());
        questionPaperInfo.setPaperno(pagerReport.getPaperno());
        questionPaperInfo.setPeopleid(pagerReport.getPeopleid());
        questionPaperInfo.setQcount(pagerReport.getQcount());
        questionPaperInfo.setErrcount(pagerReport.getErrcount());
        questionPaperInfo.setRightcount(pagerReport.getRightcount());
        questionPaperInfo.setNonecount(pagerReport.getNonecount());
        questionPaperInfo.setSource(pagerReport.getSource());
        questionPaperInfo.setSourceid(pagerReport.getSourceid());
        questionPaperInfo.setCreatetime(pagerReport.getCreatetime());
        questionPaperInfo.setConsumetime(pagerReport.getConsumetime());
        questionPaperInfo.setIsfinished(pagerReport.getIsfinished());
        questionPaperInfo.setQuestions(pagerReport.getQuestions());
        return questionPaperInfo;
    }
}
