/*
 * Shows a question paper's answer sheet as a five-column grid of numbered questions and submits
 * the paper. initData reads its options from the intent, then loads the paper from one of four
 * sources. It first checks for a copy stored in the local QuestionPager table, matched by Id and
 * the current user. Otherwise it asks the presenter for a paper report, takes a Parcelable paper
 * from the intent, or asks the presenter for the questions. Each load numbers the questions into
 * mList and submits right away when automaticSubmit is set. submitTestQuestion counts unanswered,
 * wrong and right questions and sends the paper as JSON. On success the local copy is deleted,
 * events are posted and the report opens, after a dialog that cannot be dismissed when the
 * submission was automatic.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.centran.greendao.gen.QuestionPagerDao;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.AnswerSheetAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.greendao.entity.QuestionPager;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.AnswerSheetPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IAnswerSheetView;
import com.bradevik.banyuetan.widget.DialogAnswerSubmit;
import com.bradevik.banyuetan.widget.DialogHint;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 答题卡界面
 */
public class AnswerSheetActivity extends BaseActivity<IAnswerSheetView, AnswerSheetPresenter> implements IAnswerSheetView {

    private Button mBtSubmit;
    /**
     * Taken from the intent and written into the loaded paper; submitTestQuestion refuses to
     * submit when it is below 1.
     */
    private int consumeTime;
    private TextView mTvContent;
    private ImageButton mLeftOperate;
    private QuestionPaperInfo questionPaper;

    /**
     * Number of answered questions, passed in by the intent; compared with the question count to
     * decide whether to warn before submitting.
     */
    private int finishCount;
    /**
     * When 1, questions whose right value is 2 are removed on the local-copy and report paths, so
     * only the rest are shown and submitted.
     */
    private int questionType;
    private String paperNo = "";
    private RecyclerView mRvSheet;
    /**
     * When 1 and no local copy exists, the paper is taken from the intent's "questionPaper"
     * Parcelable.
     */
    private int questionLimitType = 0;
    /**
     * Built on first use and then reused, so its confirm callback is fixed the first time.
     */
    private DialogHint dialogHint;
    /**
     * Starts from the intent and is also set by event 1042. When true, the paper is submitted as
     * soon as it loads and a completion dialog comes before the report.
     */
    private boolean automaticSubmit;
    private AnswerSheetAdapter sheetAdapter;
    private CommonDaoUtils<QuestionPager> questionPagerCommonDaoUtils;
    /**
     * Backing list of the grid adapter, refilled in place by every loading path.
     */
    private List<QuestionInfo> mList = new ArrayList<>();

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_sheet);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mBtSubmit = findViewById(R.id.activity_answer_sheet_submit_bt);
        mRvSheet = findViewById(R.id.rv_sheet);

        addStatusBar(false);
    }

    @Override
    protected void onDelayClick(View view) {
        switch (view.getId()){
            case R.id.activity_answer_sheet_submit_bt:
                if (questionPaper != null) {
                    // For example, with 20 questions and finishCount 18 the confirm dialog
                    // appears; with finishCount 20 the paper is submitted straight away.
                    if (questionPaper.getQuestions().size() != finishCount) {
                        if (dialogHint == null) {
                            dialogHint = new DialogHint(this, "您还有题目未做完，确认交卷吗？", "确认", "取消", () -> {
                                submitTestQuestion();
                            });
                        }
                        dialogHint.show();
                    }else {
                        submitTestQuestion();
                    }
                }
                break;
        }
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("答题卡");
        finishCount = getIntent().getIntExtra("finishCount", 0);
        int questionPaperType = getIntent().getIntExtra("questionPaperType", 0);
        automaticSubmit = getIntent().getBooleanExtra("automaticSubmit", false);
        consumeTime = getIntent().getIntExtra("consumeTime", 0);
        questionType = getIntent().getIntExtra("questionType", 0);

        // A nonzero questionPaperType hides the submit button, so the sheet is only used to
        // browse.
        if (questionPaperType != 0){
            mBtSubmit.setVisibility(View.GONE);
        }

        sheetAdapter = new AnswerSheetAdapter(R.layout.adapter_answer_sheet, mList, questionPaperType, this);
        // Registering the grid cell's text view is what lets the child-click listener in
        // initListener fire.
        sheetAdapter.addChildClickViewIds(R.id.answer_sheet_grid_item_tv);
        mRvSheet.setLayoutManager(new GridLayoutManager(this, 5));
        mRvSheet.setAdapter(sheetAdapter);


        //判断是否有本地试卷
        questionLimitType = getIntent().getIntExtra("questionLimitType", 0);
        paperNo = getIntent().getStringExtra("paperNo");
        int Id = getIntent().getIntExtra("Id", 0);

        questionPagerCommonDaoUtils = DaoUtilsStore.getInstance().getQuestionPagerCommonDaoUtils();
        // Matches both the "Id" extra and the current user's id, so one user's stored paper is not
        // loaded for another user.
        List<QuestionPager> queryResult=questionPagerCommonDaoUtils.queryByQueryBuilder(QuestionPagerDao.Properties.Id.eq(Id),
                QuestionPagerDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId()));

        // A stored local copy takes precedence over every other source.
        if (queryResult.size() != 0){
            LogUtils.e("试卷已经做过");
            QuestionPager questionPager2 = queryResult.get(0);
            // The stored content is the paper as JSON; this visit's consumeTime replaces whatever
            // time was stored.
            questionPaper = new Gson().fromJson(questionPager2.getContent(), QuestionPaperInfo.class);
            questionPaper.setConsumetime(consumeTime);
            if (questionType == 1) {
                // Removing through the iterator filters the paper's own list in place without a
                // ConcurrentModificationException. The removed questions are therefore also left
                // out of the counts at submission.
                Iterator<QuestionInfo> iterator = questionPaper.getQuestions().iterator();
                while (iterator.hasNext()) {
                    QuestionInfo readBean = iterator.next();
                    if (readBean.getRight() == 2) {
                        iterator.remove();
                    }
                }
            }

            mList.clear();
            List<QuestionInfo> questions = questionPaper.getQuestions();
            // Numbering is 1-based and done after filtering, so three remaining questions become
            // 1, 2 and 3.
            for (int i = 0, j = questions.size(); i < j; i++){
                questions.get(i).setNo(i+1);

                mList.add(questions.get(i));
            }
            sheetAdapter.notifyDataSetChanged();

            if (automaticSubmit){
                submitTestQuestion();
            }

        }else {

            // The result arrives in findPaperReportSuccess, which builds the paper from the
            // report.
            if (questionPaperType == 1){
                mPresenter.findPaperReport(paperNo);
            }else if (questionLimitType == 1) {
                // The Parcelable is dereferenced directly, so this path needs the extra to be
                // present.
                questionPaper = getIntent().getParcelableExtra("questionPaper");
                questionPaper.setConsumetime(consumeTime);

                mList.clear();

                List<QuestionInfo> questions = questionPaper.getQuestions();
                for (int i = 0, j = questions.size(); i < j; i++){
                    questions.get(i).setNo(i+1);

                    mList.add(questions.get(i));
                }
                sheetAdapter.notifyDataSetChanged();

                if (automaticSubmit){
                    submitTestQuestion();
                }
            }else {
                int bankId = getIntent().getIntExtra("bankId", 0);
                int source = getIntent().getIntExtra("source", 0);
                String planBankType = getIntent().getStringExtra("planBankType");
                String sourceId = getIntent().getStringExtra("sourceId");
                // The paper arrives later through one of the presenter's question callbacks below.
                mPresenter.findQuestions(bankId, planBankType, source, sourceId);
            }
        }
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtSubmit.setOnClickListener(new ClickListener());

        // Posts event 1004 with the tapped position, then closes this sheet.
        sheetAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.answer_sheet_grid_item_tv){
                EventBusUtils.post(new EventMessage<Integer>(1004, position));
                finish();
            }
        });
    }

    /**
     * Opts this screen in to EventBus so that onReceiveEvent receives event 1042.
     */
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public AnswerSheetPresenter createPresenter() {
        return new AnswerSheetPresenter(this);
    }

    @Override
    public void submitAnswerSuccess(PagerReport bean) {
        // Both submission endpoints end in the same success handling.
        submitQuestionSuccess(bean);
    }

    /**
     * On failure nothing changes; the paper stays loaded and can be submitted again.
     */
    @Override
    public void submitAnswerFail() {

    }

    @Override
    public void submitCompactsAnswerSuccess(PagerReport bean) {
        submitQuestionSuccess(bean);
    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaper) {
        this.questionPaper = questionPaper;
        this.questionPaper.setConsumetime(consumeTime);

        mList.clear();
        List<QuestionInfo> questions = this.questionPaper.getQuestions();
        for (int i = 0, j = questions.size(); i < j; i++){
            questions.get(i).setNo(i+1);

            mList.add(questions.get(i));
        }

        sheetAdapter.notifyDataSetChanged();

        if (automaticSubmit){
            submitTestQuestion();
        }
    }

    @Override
    public void findCompactsQuestions(QuestionPaperInfo questionPaper) {
        this.questionPaper = questionPaper;
        this.questionPaper.setConsumetime(consumeTime);

        mList.clear();

        List<QuestionInfo> questions = this.questionPaper.getQuestions();
        for (int i = 0, j = questions.size(); i < j; i++){
            questions.get(i).setNo(i+1);
            mList.add(questions.get(i));
        }

        sheetAdapter.notifyDataSetChanged();

        if (automaticSubmit){
            submitTestQuestion();
        }
    }

    @Override
    public void findPaperReportSuccess(PagerReport pagerReport) {
        // Converts the report into a paper so it goes through the same filtering, numbering and
        // submission as other sources.
        questionPaper = createQuestionPaper(pagerReport);
        questionPaper.setConsumetime(consumeTime);

        if (questionType == 1) {
            Iterator<QuestionInfo> iterator = questionPaper.getQuestions().iterator();
            while (iterator.hasNext()) {
                QuestionInfo readBean = iterator.next();
                if (readBean.getRight() == 2) {
                    iterator.remove();
                }
            }
        }

        mList.clear();
        
        List<QuestionInfo> questions = questionPaper.getQuestions();
        for (int i = 0, j = questions.size(); i < j; i++){
            questions.get(i).setNo(i+1);

            mList.add(questions.get(i));
        }
        sheetAdapter.notifyDataSetChanged();

        if (automaticSubmit){
            submitTestQuestion();
        }
    }

    /**
     * Copies the report's fields one by one into a new QuestionPaperInfo, including its question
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

    @Override
    public void onReceiveEvent(EventMessage message) {
        switch (message.getCode()){
            // Switches to automatic mode. If the paper is already loaded it is submitted now;
            // otherwise the loading callback submits it because the flag is already set.
            case 1042:
                automaticSubmit = true;
                if (questionPaper != null) {
                    submitTestQuestion();
                }
                break;
        }
    }


    /**
     * 提交试卷
     */
    private void submitTestQuestion() {

        // A consume time below 1, for example 0, shows a toast and sends nothing.
        if (questionPaper.getConsumetime() < 1){
            UIHelper.showToast("请认真答题哦!");
        }else {
            //用于统计试卷错误、正确、未做数量
            int none_count = 0;
            int error_count = 0;
            int right_count = 0;

            //统计正确、错误的数量
            List<QuestionInfo> questions = questionPaper.getQuestions();
            // A right value of 0 counts as unanswered, 1 as wrong and 2 as right, and any other
            // value is counted in none of them. For example, values 0, 2, 2 and 1 give 1
            // unanswered, 1 wrong and 2 right.
            for (QuestionInfo info : questions) {
                if (info.getRight() == 0){
                    none_count++;
                } else if (info.getRight() == 1) {
                    error_count++;
                } else if (info.getRight() == 2) {
                    right_count++;
                }
            }
            questionPaper.setErrcount(error_count);
            questionPaper.setRightcount(right_count);
            questionPaper.setNonecount(none_count);

            // Papers with source 3 go to the compacts endpoint and all others to the ordinary one;
            // both serialise the whole paper with Gson.
            if (questionPaper.getSource() == 3){
                mPresenter.submitCompactsAnswer(new Gson().toJson(questionPaper));
            }else {
                mPresenter.submitAnswer(new Gson().toJson(questionPaper));
            }
        }
    }

    /**
     * 试卷提交成功
     */
    private void submitQuestionSuccess(PagerReport pagerReport) {
        // Event 1026 is posted before the local copy is removed.
        EventBusUtils.post(new EventMessage(1026));
        //删除本地题目
        CommonDaoUtils<QuestionPager> questionPagerCommonDaoUtils = DaoUtilsStore.getInstance().getQuestionPagerCommonDaoUtils();
        // Deletion works by key, using a new entity that carries only the paper's id.
        QuestionPager questionPager = new QuestionPager();
        questionPager.setId((long)questionPaper.getId());
        questionPagerCommonDaoUtils.delete(questionPager);

        // Event 1005 is posted after the local copy is deleted.
        EventBusUtils.post(new EventMessage(1005));
        if (automaticSubmit){
            createDialogAnswerSubmit(pagerReport);
        }else {
            intentReport(pagerReport);
        }
    }

    /**
     * 创建交卷完成对话框
     */
    private void createDialogAnswerSubmit(PagerReport pagerReport) {
        DialogAnswerSubmit answerSubmit = new DialogAnswerSubmit(this, () -> {
            intentReport(pagerReport);
        });
        // The dialog cannot be dismissed, so the user leaves it only through its callback, which
        // opens the report.
        answerSubmit.setCancelable(false);
        answerSubmit.show();
    }

    /**
     * 跳转报告
     */
    private void intentReport(PagerReport pagerReport){
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("paperNo", pagerReport.getPaperno());
        // Opens the report screen with type 1 and the submitted paper's number.
        JumpUtils.goNext(this, PoliticsReportActivity.class, "bundle", bundle, true);
    }
}
