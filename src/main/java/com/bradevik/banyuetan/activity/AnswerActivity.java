/*
 * Shows one question paper in a ViewPager with one fragment per question, keeps the answers and
 * elapsed time, and hands over to AnswerSheetActivity at the end. initData picks one of three
 * presenter requests from the intent extras. Each success callback stores the result in
 * questionPaper and rebuilds the fragments, questMap, the header views and the timer from it. In
 * answering mode a copy cached in the database for the same paper id and user id replaces the
 * server copy. The fragments record answers through setAnswerResultAndRight, and cacheQuestion
 * writes the whole paper back as JSON.
 */
package com.bradevik.banyuetan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.centran.greendao.gen.QuestionPagerDao;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.fragment.CheckQuestionFragment;
import com.bradevik.banyuetan.fragment.RadioQuestionFragment;
import com.bradevik.banyuetan.fragment.ResolveQuestionFragment;
import com.bradevik.banyuetan.greendao.entity.QuestionPager;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.AnswerPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.NewUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IAnswerView;
import com.bradevik.banyuetan.widget.DialogAnswer;
import com.bradevik.banyuetan.widget.DialogAnswerSetting;
import com.bradevik.banyuetan.widget.DialogDrawing;
import com.bradevik.banyuetan.widget.DialogHint;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题页面
 */

public class AnswerActivity extends BaseActivity<IAnswerView, AnswerPresenter>
        implements IAnswerView, ViewPager.OnPageChangeListener {

    /**
     * Read from the intent. A value of 1 sends loading through findCompactsQuestions and, for
     * sources 1 and 3, limits time to CNSTSubmitTime. A value of 2 limits time to TTSubmitTime.
     * Any value other than 1 loads through findQuestions.
     */
    private int questionLimitType; // 答题限制类型
    /**
     * Only passed on to findQuestions as its last argument.
     */
    private int questionbankclass;
    /**
     * The filter only runs when questionPaperType is not 0. There a value of 1 drops every
     * question whose right flag is 2 before any fragment is built. The value is also forwarded to
     * the answer sheet.
     */
    private int questionType; //题目类型（0全部/1只做未做对的题）
    /**
     * cardType and compactId are read only on the questionLimitType 1 route and stay 0 otherwise.
     * Both are always forwarded to the answer sheet.
     */
    private int cardType;
    private int compactId;

    /**
     * Overlay that changeUI hides for background style 1 and shows for any other style.
     */
    private View darkView;

    /**
     * Keyed by question id, in the order of the paper's list. If two questions share an id they
     * collapse into one entry, so its size can be smaller than the list. Only figureUpFinishCount
     * and the pause dialog text read it.
     */
    private LinkedHashMap<Integer, QuestionInfo> questMap = new LinkedHashMap<>();

    /**
     * Fetched in initData and fetched again at the start of the answering-mode cache lookup in
     * each load callback.
     */
    private CommonDaoUtils<QuestionPager> questionPagerCommonDaoUtils;

    /**
     * Stays null until a load callback succeeds. onPageSelected and nextPageQuestion dereference
     * it, so both depend on a paper having loaded.
     */
    private GeneralPagerAdapter pagerAdapter;

    /**
     * Each dialog is created on first use and then reused, so listeners set at creation stay for
     * the life of the activity.
     */
    private DialogHint dialogHint;
    private DialogAnswer dialogAnswer;
    private DialogAnswerSetting dialogAnswerSetting;
    private DialogDrawing dialogDrawing;

    private int consumeTime = 0;
    /**
     * Created on the main thread when the field is initialized, so the timer runnable runs on the
     * UI thread and can touch views. onDestroy sets it to null.
     */
    private Handler mHandler = new Handler();
    /**
     * The runnable reschedules itself only while this is true. stopConsumeTime clears it together
     * with removing the pending tick.
     */
    private boolean isTiming = true;

    /**
     * Both limits are compared with questionPaper's consumetime, which the runnable raises by one
     * on each 1000 ms tick. They apply only when the paper's source is 1 or 3.
     */
    private int TTSubmitTime = 7200; // 默认2个小时
    private int CNSTSubmitTime = 480; //默认8分钟
    /**
     * Set by intentAnswerSheet when an automatic submit finds ErrorFeedbackActivity open.
     * onRestart then repeats the submit. Because the flag is already true, the repeat skips the
     * feedback check and opens the sheet.
     */
    private boolean isErrorFeedback = false;

    /**
     * These four values are read from the intent only on the findQuestions route and keep their
     * defaults otherwise. planBankType and sourceId become null if their extras are missing. All
     * four are always copied into the answer sheet bundle.
     */
    private int source = 0;
    private int bankId = 0;
    private String planBankType = "";
    private String sourceId = "";

    /**
     * A value of 0 is answering mode: running timer, exit confirmation, cache lookup and radio or
     * check fragments. Any other value gives resolve fragments, a title coloured by correctness, a
     * visible collect button and no timer. Only 1 loads from a report.
     */
    private int questionPaperType;
    /**
     * Null if the intent has no paperNo extra.
     */
    private String paperNo = "";

    /**
     * Every view update, the timer and the collect and answer methods work on this object. Its
     * QuestionInfo entries are changed in place and then serialized by cacheQuestion. A load
     * callback can replace it with the cached copy.
     */
    private QuestionPaperInfo questionPaper;
    private ImageButton mLeftOperate;
    private ImageButton mRightOperate;
    private RelativeLayout mRlAnswerConsumeTime;
    private TextView mTvAnswerConsumeTime;
    private ImageView mIvManuscript;
    private ImageView mIvAnswerSheet;
    private ImageView mIvAnswerCollectStatus;
    private LinearLayout mLlTitle;
    private TextView mTvAnswerTitle;
    private TextView mTvAnswerIndex;
    private ViewPager mAnswerViewPager;


    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        // The layout has to be set before initViews looks up its views with findViewById.
        setContentView(R.layout.activity_answer);
    }

    @Override
    protected void initViews() {
        darkView = findViewById(R.id.dark_view);
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mRightOperate = findViewById(R.id.header_layout_right_operate_ib);
        mRlAnswerConsumeTime = findViewById(R.id.rl_answer_consume_time);
        mTvAnswerConsumeTime = findViewById(R.id.tv_answer_consume_time);
        mIvManuscript = findViewById(R.id.iv_manuscript);
        mIvAnswerSheet = findViewById(R.id.iv_answer_sheet);
        mIvAnswerCollectStatus = findViewById(R.id.iv_answer_collect_status);
        mLlTitle = findViewById(R.id.ll_title);
        mTvAnswerTitle = findViewById(R.id.tv_answer_title);
        mTvAnswerIndex = findViewById(R.id.tv_answer_index);
        mAnswerViewPager = findViewById(R.id.answer_view_pager);
        //设置状态栏颜色
        addStatusBar(false);
        //设置背景
        SetUpInfo setUpInfo = SetUpManager.Instance().getSetUpInfo();
        // Without saved settings the overlay keeps the visibility from the layout. With settings,
        // style 1 hides it and any other style shows it.
        if (setUpInfo != null) {
            changeUI(setUpInfo.getExerciseBackGroundStyle());
        }
    }

    @Override
    protected void initData() {

        // Must be set before any cacheQuestion call, because cacheQuestion uses this helper
        // without a null check.
        questionPagerCommonDaoUtils = DaoUtilsStore.getInstance().getQuestionPagerCommonDaoUtils();

        //注册广播
        registerReceiver(homeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        //获取试卷类型
        questionPaperType = getIntent().getIntExtra("questionPaperType", 0);
        // A missing int extra reads as 0. A bare intent therefore takes the findQuestions route
        // with bank id 0, source 0 and answering mode.
        questionLimitType = getIntent().getIntExtra("questionLimitType", 0);
        questionbankclass = getIntent().getIntExtra("questionbankclass", 0);
        questionType = getIntent().getIntExtra("questionType", 0);
        paperNo = getIntent().getStringExtra("paperNo");

        //获取试题
        if (questionPaperType == 1) {
            //已经做过的试题
            mPresenter.findPaperReport(paperNo);
        } else {
            // questionLimitType 1 fetches by card type and compact id. Every other value,
            // including 2, fetches by bank, plan type, source and source id.
            if (questionLimitType == 1) {
                cardType = getIntent().getIntExtra("cardType", 0);
                compactId = getIntent().getIntExtra("compactId", 0);
                mPresenter.findCompactsQuestions(cardType,compactId);
            } else {
                bankId = getIntent().getIntExtra("bankId", 0);
                source = getIntent().getIntExtra("source", 0);
                planBankType = getIntent().getStringExtra("planBankType");
                sourceId = getIntent().getStringExtra("sourceId");
                mPresenter.findQuestions(bankId, planBankType, source, sourceId, questionbankclass);
            }
        }
    }


    @Override
    protected void initListener() {
        // Each view gets its own ClickListener instance, so any state the NoDoubleClickListener
        // base keeps between clicks is kept separately for each view.
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
        mRlAnswerConsumeTime.setOnClickListener(new ClickListener());
        mIvManuscript.setOnClickListener(new ClickListener());
        mIvAnswerSheet.setOnClickListener(new ClickListener());
        mIvAnswerCollectStatus.setOnClickListener(new ClickListener());

        // Page changes drive the index text, the title colour, the collect icon and the last-page
        // swipe that opens the answer sheet.
        mAnswerViewPager.addOnPageChangeListener(this);
    }

    /**
     * Handles the back arrow itself and passes every other view on to onDelayClick.
     */
    class ClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.header_layout_left_operate_ib) {
                // In answering mode the back arrow asks for confirmation, and confirming caches
                // the paper. In other modes the activity closes directly without caching.
                if (questionPaperType == 0) {
                    exit();
                } else {
                    finish();
                }
            } else {
                onDelayClick(v);
            }
        }
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            // The listener is attached only when the dialog is first built, so it always captures
            // this activity instance.
            if (dialogAnswerSetting == null) {
                dialogAnswerSetting = new DialogAnswerSetting(AnswerActivity.this);
                dialogAnswerSetting.setItemOnClickInterface(new DialogAnswerSetting.OnClickInterface() {
                    @Override
                    public void onClickSmall() {
                        // The four size options post event code 1024 with data 0, 1, 2 and 3. This
                        // class does not handle 1024 in onReceiveEvent.
                        EventBusUtils.post(new EventMessage<>(1024, 0));
                    }

                    @Override
                    public void onClickMiddle() {
                        EventBusUtils.post(new EventMessage<>(1024, 1));
                    }

                    @Override
                    public void onClickLarge() {
                        EventBusUtils.post(new EventMessage<>(1024, 2));
                    }

                    @Override
                    public void onClickOutsize() {
                        EventBusUtils.post(new EventMessage<>(1024, 3));
                    }

                    @Override
                    public void onClickErrorFeedback() {
                        //判断网络
                        if(NewUtils.isNetworkAvailable(AnswerActivity.this)){
                            // The pager position indexes questionPaper's question list directly.
                            // This holds because the fragments are built from that same list in
                            // the same order.
                            Bundle bundle = new Bundle();
                            bundle.putInt("questionId", questionPaper.getQuestions().get(mAnswerViewPager.getCurrentItem()).getId());
                            JumpUtils.goNext(AnswerActivity.this, ErrorFeedbackActivity.class, "bundle", bundle, false);
                            // The dialog closes only when the feedback screen is opened. When
                            // offline it stays open and only the toast appears.
                            dialogAnswerSetting.hide();
                        }else{
                            ToastUtils.show(AnswerActivity.this,"当前无网络，请稍后重试");
                        }

                    }
                });
            }
            dialogAnswerSetting.show();
        } else if (v.getId() == R.id.rl_answer_consume_time) {
            // Source 3 papers cannot be paused. For any other source, pausing saves the paper,
            // stops the clock and shows how many questions are left.
            if (questionPaper.getSource() == 3) {
                UIHelper.showToast("此模式不可暂停");
            } else {
                cacheQuestion();
                stopConsumeTime();
                if (dialogAnswer == null) {
                    // Answered means a right flag that is not 0, counted over questMap. With 20
                    // entries of which 12 are answered, the text reads "共20道题，还有8道题没做". changeData
                    // refreshes the text when the dialog is reused.
                    dialogAnswer = new DialogAnswer(this, "共" + questMap.size() + "道题，还有" + (questMap.size() - figureUpFinishCount()) + "道题没做");
                } else {
                    dialogAnswer.changeData("共" + questMap.size() + "道题，还有" + (questMap.size() - figureUpFinishCount()) + "道题没做");
                }
                // The clock stays stopped until an event with code 1023 reaches onReceiveEvent,
                // which calls startConsumeTime.
                dialogAnswer.show();
            }
        } else if (v.getId() == R.id.iv_manuscript) {
            if (dialogDrawing == null) {
                dialogDrawing = new DialogDrawing(this);
            }
            dialogDrawing.show();
        } else if (v.getId() == R.id.iv_answer_sheet) {
            intentAnswerSheet(false);
        } else if (v.getId() == R.id.iv_answer_collect_status) {
            // A collect flag of 1 means collected, so the click removes it. Any other value sends
            // a collect request. The flag and the icon change only in the success callbacks.
            if (questionPaper.getQuestions().
                    get(mAnswerViewPager.getCurrentItem()).getCollect() != 1) {
                mPresenter.collectQuestion(questionPaper.getQuestions().
                        get(mAnswerViewPager.getCurrentItem()).getId());
            } else {
                mPresenter.cancelCollectQuestion(questionPaper.getQuestions().
                        get(mAnswerViewPager.getCurrentItem()).getId());
            }
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // onReceiveEvent depends on this to receive the page-jump, finish, resume and background
        // events.
        return true;
    }

    @Override
    public AnswerPresenter createPresenter() {
        return new AnswerPresenter(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This repeats an automatic submit that was deferred while the error feedback screen was
        // in front.
        if (isErrorFeedback) {
            intentAnswerSheet(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Resetting this on every callback means only the current callback's outcome counts. On
        // the last page the first callback, the one fired on arriving there, is only counted.
        // Later drag callbacks open the answer sheet. With 10 pages, settling on index 9 moves the
        // counter from 0 to 1, and the next drag on index 9 opens the sheet.
        isLastPageSwiped = false;
        //当翻到最后一页并不再滑动的时候
        if (position == mAnswerViewPager.getAdapter().getCount() - 1 && !isLastPageSwiped) {
            // isOpening blocks further opens for 1000 ms, so one drag that fires many callbacks
            // opens the sheet at most once in that window.
            if (counterPageScroll != 0) {
                isLastPageSwiped = true;
                if (!isOpening) {
                    isOpening = true;
                    LogUtils.e("------->intentAnswerSheet()");
                    intentAnswerSheet(false);
                    mAnswerViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isOpening = false;
                        }
                    }, 1000);
                }
            }
            // The counter grows on every callback while the last page is current, so every drag
            // after the first callback keeps passing the check above.
            counterPageScroll++;
        }

        //当从最后一页翻动到其他页的时候
        else {
            // Any callback for another position clears the counter. Coming back to the last page
            // then starts again with one callback that is only counted.
            isLastPageSwiped = false;
            counterPageScroll = 0;
        }
    }

    /**
     * 标记当前页是否已经是最后一页，并且做了向左滑动的动作。
     */
    boolean isLastPageSwiped = false;
    /**
     * 标记在最后一页上滑动的次数
     */
    int counterPageScroll = 0;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index text shows the 1-based position over the page count, for example "1/15" for
        // position 0 of 15 pages. Outside answering mode the title background also follows that
        // question's right flag.
        if (questionPaperType == 0) {
            mTvAnswerIndex.setText(Html.fromHtml("<font color='#0096FB'>" + (position + 1) + "</font>/" + pagerAdapter.getCount()));
        } else {
            changeTitleBg(questionPaper.getQuestions().get(position).getRight());
            mTvAnswerIndex.setText(Html.fromHtml("<font color='#ffffff'>" + (position + 1) + "</font>/" + pagerAdapter.getCount()));
        }
        // The collect icon is refreshed for each page, even in answering mode, where the button is
        // hidden.
        isCollect(questionPaper.getQuestions().get(position).getCollect() == 1 ? true : false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Papers from sources 1 and 3 are neither cached nor stopped here, so their clock keeps
        // running while the activity is paused.
        if (questionPaper != null) {
            if (questionPaper.getSource() != 1 && questionPaper.getSource() != 3) {
                cacheQuestion();
                stopConsumeTime();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In answering mode the back key goes through the same confirmation as the back arrow.
        // Returning true stops the key from reaching the default handler, which would finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && questionPaperType == 0) {
            exit();
            //不继续传递按键事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        // Handled codes: 1004 jumps to the page whose index is in the data, 1005 closes the
        // activity, 1023 restarts the clock and 1025 applies the background style in the data. For
        // 1004 and 1025 the data must be an Integer, because it is cast directly.
        if (message.getCode() == 1004) {
            mAnswerViewPager.setCurrentItem((Integer) message.getData());
        } else if (message.getCode() == 1005) {
            finish();
        } else if (message.getCode() == 1023) {
            startConsumeTime();
        } else if (message.getCode() == 1025) {
            changeUI((Integer) message.getData());
        }
    }

    @Override
    public void collectQuestionSuccess(int id) {
        // The analytics event carries the paper id, a fixed category and the user id. The user id
        // is an empty string when no user is stored.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Um_Key_ContentID", questionPaper.getId() + "");
        map.put("Um_Key_ContentCategory", "刷题");
        if (UserManager.Instance().getUserInfo() != null) {
            map.put("Um_Key_UserID", UserManager.Instance().getUserInfo().getUserId() + "");
        } else {
            map.put("Um_Key_UserID", "");
        }
        MobclickAgent.onEventObject(this, "Um_Event_ContentFavorite", map);
        // Every question with this id is marked collected, including duplicates. The icon is then
        // set to collected whatever page is showing at that moment.
        for (QuestionInfo question : questionPaper.getQuestions()) {
            if (question.getId() == id) {
                question.setCollect(1);
            }
        }
        isCollect(true);
        // Code 1043 carries the collected question id, and the matching cancel below posts 1044.
        EventBusUtils.post(new EventMessage<>(1043, id));
    }

    @Override
    public void cancelCollectQuestionSuccess(int id) {
        for (QuestionInfo question : questionPaper.getQuestions()) {
            if (question.getId() == id) {
                question.setCollect(0);
            }
        }
        isCollect(false);
        EventBusUtils.post(new EventMessage<>(1044, id));
    }

    @Override
    public void findDeleteMyErrorsSuccess(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void findDeleteNotesuccess(String message) {

    }

    /**
     * Loads a fetched paper into the screen in five steps. First, answering mode may swap in the
     * cached copy. Second, other modes may filter and colour the title. Third, the header views
     * are filled. Fourth, fragments and questMap are built and the adapter is set. Fifth,
     * answering mode decides whether to start the clock or submit at once. A null paper or an
     * empty question list shows a toast and closes the activity.
     */
    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaper) {
        this.questionPaper = questionPaper;
        if (questionPaper != null) {
            if (questionPaper.getQuestions().size() > 0) {
                if (questionPaperType == 0) {//如果是未做过或者模拟练习的试题则需要判断是否已经做过一遍（这里考虑做过不再重做的条件）
                    questionPagerCommonDaoUtils = DaoUtilsStore.getInstance().getQuestionPagerCommonDaoUtils();
                    // The lookup key is the paper id plus the current user id, the same pair
                    // cacheQuestion writes. It needs a stored user, since getUserInfo() is
                    // dereferenced without a check.
                    List<QuestionPager> questionPagerList = questionPagerCommonDaoUtils.queryByQueryBuilder(QuestionPagerDao.Properties.Id.eq(this.questionPaper.getId()), QuestionPagerDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId()));
                    if (questionPagerList.size() != 0) {
                        LogUtils.e("试卷已经做过");
                        QuestionPager questionPager = questionPagerList.get(0);
                        // The cached JSON replaces the whole server paper. This restores earlier
                        // answers, collect flags and consumetime, so the clock resumes from where
                        // it stopped.
                        this.questionPaper = new Gson().fromJson(questionPager.getContent(), QuestionPaperInfo.class);
                    }
                    if (this.questionPaper != null) {
                        if (this.questionPaper.getQuestions() != null) {
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#0096FB'>1</font>/" + this.questionPaper.getQuestions().size()));
                        }
                    }
                } else {//如果是需要练习答错题目或者练习易错题
                    // Questions are removed through the iterator so the list can be changed during
                    // the loop. Right flags [2, 1, 0, 2] leave the two questions flagged 1 and 0.
                    if (questionType == 1) {
                        Iterator<QuestionInfo> iterable = this.questionPaper.getQuestions().iterator();
                        while (iterable.hasNext()) {
                            QuestionInfo questionInfo = iterable.next();
                            if (questionInfo.getRight() == 2) {
                                iterable.remove();
                            }
                        }
                    }
                    //隐藏倒计时
                    mRlAnswerConsumeTime.setVisibility(View.GONE);
                    // The title colour comes from the first question left after filtering, which
                    // is also the first page shown.
                    changeTitleBg(this.questionPaper.getQuestions().get(0).getRight());
                    mTvAnswerTitle.setTextColor(getResources().getColor(R.color.white));
                    if (this.questionPaper != null) {
                        if (this.questionPaper.getQuestions() != null) {
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#ffffff'>1</font>/" + this.questionPaper.getQuestions().size()));
                        }
                    }
                }
                if (this.questionPaper != null) {
                    if (this.questionPaper.getQuestions() != null) {
                        mTvAnswerConsumeTime.setText(Tools.formatDateTime(this.questionPaper.getConsumetime()));
                        mTvAnswerTitle.setText(this.questionPaper.getName());
                        // No adapter is set yet, so the pager's current item is still 0 and this
                        // reads the first question.
                        isCollect(this.questionPaper.getQuestions().get(mAnswerViewPager.getCurrentItem()).getCollect() == 1 ? true : false);
                        if (questionPaperType == 0) {
                            mIvAnswerCollectStatus.setVisibility(View.GONE);
                            // Each fragment gets its QuestionInfo under the key "question". Type 1
                            // gets the radio fragment, and every other type gets the check
                            // fragment.
                            for (QuestionInfo question : this.questionPaper.getQuestions()) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("question", question);
                                if (question.getType() == 1) {
                                    RadioQuestionFragment radioQuestionFragment = new RadioQuestionFragment();
                                    radioQuestionFragment.setArguments(bundle);
                                    fragments.add(radioQuestionFragment);
                                } else {
                                    CheckQuestionFragment checkQuestionFragment = new CheckQuestionFragment();
                                    checkQuestionFragment.setArguments(bundle);
                                    fragments.add(checkQuestionFragment);
                                }
                            }
                        } else {
                            mIvAnswerCollectStatus.setVisibility(View.VISIBLE);
                            List<QuestionInfo> questions = this.questionPaper.getQuestions();
                            for (int i = 0; i < questions.size(); i++) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("question", questions.get(i));
                                ResolveQuestionFragment resolveQuestionFragment = new ResolveQuestionFragment();
                                resolveQuestionFragment.setArguments(bundle);
                                fragments.add(resolveQuestionFragment);
                            }
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#ffffff'>1</font>/" + fragments.size()));
                        }
                        // questMap is built from the final list, after the cache swap or the
                        // filtering. This keeps the finished counts in step with the pages shown.
                        initQuestionArray(this.questionPaper.getQuestions());
                    } else {
                        UIHelper.showToast("没有试题");
                    }
                }
                // The adapter is created from the fragments list only here. That list is not
                // cleared first, so it holds everything added to it before.
                pagerAdapter = new GeneralPagerAdapter(super.getSupportFragmentManager(), fragments);
                mAnswerViewPager.setAdapter(pagerAdapter);
                // Keeps up to three pages on each side of the current one alive, so their
                // fragments keep their state while the user swipes nearby.
                mAnswerViewPager.setOffscreenPageLimit(3);
                mAnswerViewPager.setCurrentItem(0);
                // Only answering mode runs the clock. With questionLimitType 1 and source 1, a
                // cached consumetime of 500 is at least CNSTSubmitTime (480), so the paper is
                // submitted at once. A consumetime of 300 starts the clock instead.
                if (questionPaperType == 0) {
                    if (this.questionPaper.getSource() == 1 || this.questionPaper.getSource() == 3) {
                        if (questionLimitType == 1) {
                            if (this.questionPaper.getConsumetime() >= CNSTSubmitTime) {
                                intentAnswerSheet(true);
                            } else {
                                startConsumeTime();
                            }
                        } else if (questionLimitType == 2) {
                            if (this.questionPaper.getConsumetime() >= TTSubmitTime) {
                                intentAnswerSheet(true);
                            } else {
                                startConsumeTime();
                            }
                        } else {
                            startConsumeTime();
                        }
                    } else {
                        startConsumeTime();
                    }
                }
            } else {
                UIHelper.showToast("获取试卷失败");
                finish();
            }
        } else {
            UIHelper.showToast("获取试卷失败");
            finish();
        }
    }

    /**
     * Runs the same steps as findQuestionsSuccess on the compact paper. A change to one of the two
     * usually belongs in both.
     */
    @Override
    public void findCompactsQuestions(QuestionPaperInfo questionPaper) {
        this.questionPaper = questionPaper;
        if (questionPaper != null) {
            if (questionPaper.getQuestions().size() > 0) {
                if (questionPaperType == 0) {//如果是未做过或者模拟练习的试题则需要判断是否已经做过一遍（这里考虑做过不再重做的条件）
                    questionPagerCommonDaoUtils = DaoUtilsStore.getInstance().getQuestionPagerCommonDaoUtils();
                    // The same paper-id and user-id lookup as in findQuestionsSuccess, so a
                    // compact paper also resumes from its cached state.
                    List<QuestionPager> questionPagerList = questionPagerCommonDaoUtils.queryByQueryBuilder(QuestionPagerDao.Properties.Id.eq(this.questionPaper.getId()), QuestionPagerDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId()));
                    if (questionPagerList.size() != 0) {
                        LogUtils.e("试卷已经做过");
                        QuestionPager questionPager = questionPagerList.get(0);
                        this.questionPaper = new Gson().fromJson(questionPager.getContent(), QuestionPaperInfo.class);
                    }
                    if (this.questionPaper != null) {
                        if (this.questionPaper.getQuestions() != null) {
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#0096FB'>1</font>/" + this.questionPaper.getQuestions().size()));
                        }
                    }
                } else {//如果是需要练习答错题目或者练习易错题
                    // The same in-place removal of questions flagged 2, applied only outside
                    // answering mode.
                    if (questionType == 1) {
                        Iterator<QuestionInfo> iterable = this.questionPaper.getQuestions().iterator();
                        while (iterable.hasNext()) {
                            QuestionInfo questionInfo = iterable.next();
                            if (questionInfo.getRight() == 2) {
                                iterable.remove();
                            }
                        }
                    }
                    //隐藏倒计时
                    mRlAnswerConsumeTime.setVisibility(View.GONE);
                    changeTitleBg(this.questionPaper.getQuestions().get(0).getRight());
                    mTvAnswerTitle.setTextColor(getResources().getColor(R.color.white));
                    if (this.questionPaper != null) {
                        if (this.questionPaper.getQuestions() != null) {
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#ffffff'>1</font>/" + this.questionPaper.getQuestions().size()));
                        }
                    }
                }
                if (this.questionPaper != null) {
                    if (this.questionPaper.getQuestions() != null) {
                        mTvAnswerConsumeTime.setText(Tools.formatDateTime(this.questionPaper.getConsumetime()));
                        mTvAnswerTitle.setText(this.questionPaper.getName());
                        isCollect(this.questionPaper.getQuestions().get(mAnswerViewPager.getCurrentItem()).getCollect() == 1 ? true : false);
                        if (questionPaperType == 0) {
                            mIvAnswerCollectStatus.setVisibility(View.GONE);
                            for (QuestionInfo question : this.questionPaper.getQuestions()) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("question", question);
                                if (question.getType() == 1) {
                                    RadioQuestionFragment radioQuestionFragment = new RadioQuestionFragment();
                                    radioQuestionFragment.setArguments(bundle);
                                    fragments.add(radioQuestionFragment);
                                } else {
                                    CheckQuestionFragment checkQuestionFragment = new CheckQuestionFragment();
                                    checkQuestionFragment.setArguments(bundle);
                                    fragments.add(checkQuestionFragment);
                                }
                            }
                        } else {
                            mIvAnswerCollectStatus.setVisibility(View.VISIBLE);
                            List<QuestionInfo> questions = this.questionPaper.getQuestions();
                            for (int i = 0; i < questions.size(); i++) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("question", questions.get(i));
                                ResolveQuestionFragment resolveQuestionFragment = new ResolveQuestionFragment();
                                resolveQuestionFragment.setArguments(bundle);
                                fragments.add(resolveQuestionFragment);
                            }
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#ffffff'>1</font>/" + fragments.size()));
                        }
                        initQuestionArray(this.questionPaper.getQuestions());
                    } else {
                        UIHelper.showToast("没有试题");
                    }
                }
                pagerAdapter = new GeneralPagerAdapter(super.getSupportFragmentManager(), fragments);
                mAnswerViewPager.setAdapter(pagerAdapter);
                mAnswerViewPager.setOffscreenPageLimit(3);
                mAnswerViewPager.setCurrentItem(0);
                if (questionPaperType == 0) {
                    if (this.questionPaper.getSource() == 1 || this.questionPaper.getSource() == 3) {
                        // The compact route always has questionLimitType 1, so here only the
                        // CNSTSubmitTime branch can be taken.
                        if (questionLimitType == 1) {
                            if (this.questionPaper.getConsumetime() >= CNSTSubmitTime) {
                                intentAnswerSheet(true);
                            } else {
                                startConsumeTime();
                            }
                        } else if (questionLimitType == 2) {
                            if (this.questionPaper.getConsumetime() >= TTSubmitTime) {
                                intentAnswerSheet(true);
                            } else {
                                startConsumeTime();
                            }
                        } else {
                            startConsumeTime();
                        }
                    } else {
                        startConsumeTime();
                    }
                }
            } else {
                UIHelper.showToast("获取试卷失败");
                finish();
            }
        } else {
            UIHelper.showToast("获取试卷失败");
            finish();
        }
    }

    @Override
    public void findOneQuestionSuccess(QuestionInfo question) {

    }

    /**
     * 根据答题报告加载试题
     */
    @Override
    public void findPaperReportSuccess(PagerReport report) {
        // The report is first turned into a QuestionPaperInfo and then runs through the same steps
        // as the other two callbacks.
        questionPaper = createQuestionPaper(report);
        //生成QuestionPaperInfo对象
        if (questionPaper != null) {
            if (questionPaper.getQuestions().size() > 0) {
                // initData requests a report only when questionPaperType is 1, so on that path
                // this cache branch is skipped and the report's own answers are shown.
                if (questionPaperType == 0) {//如果是未做过或者模拟练习的试题则需要判断是否已经做过一遍（这里考虑做过不再重做的条件）
                    questionPagerCommonDaoUtils = DaoUtilsStore.getInstance().getQuestionPagerCommonDaoUtils();
                    List<QuestionPager> questionPagerList = questionPagerCommonDaoUtils.queryByQueryBuilder(QuestionPagerDao.Properties.Id.eq(this.questionPaper.getId()), QuestionPagerDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId()));
                    if (questionPagerList.size() != 0) {
                        LogUtils.e("试卷已经做过");
                        QuestionPager questionPager = questionPagerList.get(0);
                        this.questionPaper = new Gson().fromJson(questionPager.getContent(), QuestionPaperInfo.class);
                    }
                    if (questionPaper != null) {
                        if (questionPaper.getQuestions() != null) {
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#0096FB'>1</font>/" + questionPaper.getQuestions().size()));
                        }
                    }
                } else {//如果是需要练习答错题目或者练习易错题
                    if (questionType == 1) {
                        Iterator<QuestionInfo> iterable = questionPaper.getQuestions().iterator();
                        while (iterable.hasNext()) {
                            QuestionInfo questionInfo = iterable.next();
                            if (questionInfo.getRight() == 2) {
                                iterable.remove();
                            }
                        }
                    }
                    //隐藏倒计时
                    mRlAnswerConsumeTime.setVisibility(View.GONE);
                    // Questions flagged 2 have already been removed if questionType is 1, so the
                    // title colour reflects the first remaining question.
                    changeTitleBg(questionPaper.getQuestions().get(0).getRight());
                    mTvAnswerTitle.setTextColor(getResources().getColor(R.color.white));
                    if (questionPaper != null) {
                        if (questionPaper.getQuestions() != null) {
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#ffffff'>1</font>/" + questionPaper.getQuestions().size()));
                        }
                    }
                }
                if (questionPaper != null) {
                    if (questionPaper.getQuestions() != null) {
                        mTvAnswerConsumeTime.setText(Tools.formatDateTime(questionPaper.getConsumetime()));
                        mTvAnswerTitle.setText(questionPaper.getName());
                        isCollect(questionPaper.getQuestions().get(mAnswerViewPager.getCurrentItem()).getCollect() == 1 ? true : false);
                        if (questionPaperType == 0) {
                            mIvAnswerCollectStatus.setVisibility(View.GONE);
                            for (QuestionInfo question : questionPaper.getQuestions()) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("question", question);
                                if (question.getType() == 1) {
                                    RadioQuestionFragment radioQuestionFragment = new RadioQuestionFragment();
                                    radioQuestionFragment.setArguments(bundle);
                                    fragments.add(radioQuestionFragment);
                                } else {
                                    CheckQuestionFragment checkQuestionFragment = new CheckQuestionFragment();
                                    checkQuestionFragment.setArguments(bundle);
                                    fragments.add(checkQuestionFragment);
                                }
                            }
                        } else {
                            mIvAnswerCollectStatus.setVisibility(View.VISIBLE);
                            List<QuestionInfo> questions = questionPaper.getQuestions();
                            for (int i = 0; i < questions.size(); i++) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("question", questions.get(i));
                                ResolveQuestionFragment resolveQuestionFragment = new ResolveQuestionFragment();
                                resolveQuestionFragment.setArguments(bundle);
                                fragments.add(resolveQuestionFragment);
                            }
                            mTvAnswerIndex.setText(Html.fromHtml("<font color='#ffffff'>1</font>/" + fragments.size()));
                        }
                        // questMap is rebuilt here as well, so the answered count sent to the
                        // answer sheet covers the report's questions.
                        initQuestionArray(questionPaper.getQuestions());
                    } else {
                        UIHelper.showToast("没有试题");
                    }
                }
                pagerAdapter = new GeneralPagerAdapter(super.getSupportFragmentManager(), fragments);
                mAnswerViewPager.setAdapter(pagerAdapter);
                mAnswerViewPager.setOffscreenPageLimit(3);
                mAnswerViewPager.setCurrentItem(0);
                // With a report loaded in mode 1 this block does not run, so the clock never
                // starts while a report is being reviewed.
                if (questionPaperType == 0) {
                    if (questionPaper.getSource() == 1 || questionPaper.getSource() == 3) {
                        if (questionLimitType == 1) {
                            if (questionPaper.getConsumetime() >= CNSTSubmitTime) {
                                intentAnswerSheet(true);
                            } else {
                                startConsumeTime();
                            }
                        } else if (questionLimitType == 2) {
                            if (questionPaper.getConsumetime() >= TTSubmitTime) {
                                intentAnswerSheet(true);
                            } else {
                                startConsumeTime();
                            }
                        } else {
                            startConsumeTime();
                        }
                    } else {
                        startConsumeTime();
                    }
                }
            } else {
                UIHelper.showToast("获取试卷失败");
                finish();
            }
        } else {
            UIHelper.showToast("获取试卷失败");
            finish();
        }
    }

    /**
     * 生成试卷信息
     */
    private QuestionPaperInfo createQuestionPaper(PagerReport paperReport) {
        // Copies the report field by field. Any QuestionPaperInfo field not set here keeps its
        // default value. The question list is whatever getQuestions returns and is passed on
        // unchanged.
        QuestionPaperInfo questionPaperInfo = new QuestionPaperInfo();
        questionPaperInfo.setName(paperReport.getName());//试卷名称
        questionPaperInfo.setId(paperReport.getId());//试卷ID
        questionPaperInfo.setBankId(paperReport.getBankId());//所属题库ID
        questionPaperInfo.setPaperno(paperReport.getPaperno());
        questionPaperInfo.setPeopleid(paperReport.getPeopleid());
        questionPaperInfo.setQcount(paperReport.getQcount());//总试题数
        questionPaperInfo.setErrcount(paperReport.getErrcount());//错误试题数
        questionPaperInfo.setRightcount(paperReport.getRightcount());//正确试题数
        questionPaperInfo.setNonecount(paperReport.getNonecount());//未做试题数
        questionPaperInfo.setSource(paperReport.getSource());
        questionPaperInfo.setSourceid(paperReport.getSourceid());
        questionPaperInfo.setCreatetime(paperReport.getCreatetime());
        questionPaperInfo.setConsumetime(paperReport.getConsumetime());//耗时
        questionPaperInfo.setIsfinished(paperReport.getIsfinished());
        questionPaperInfo.setQuestions(paperReport.getQuestions());

        return questionPaperInfo;
    }

    @Override
    public void submitNoteSuccess() {

    }

    @Override
    public void error() {
        // Any presenter failure closes the screen without caching.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Caches before stopping the clock, so the saved consumetime includes the last tick. After
        // mHandler is set to null, nothing may call startConsumeTime.
        super.onDestroy();
        cacheQuestion();//销毁前缓存试题
        stopConsumeTime();
        mHandler = null;
    }

    /**
     * 当第一次或重新加载试题时，初始化数组
     *
     * @param questionInfoList
     */
    private void initQuestionArray(List<QuestionInfo> questionInfoList) {
        // Clearing first keeps the map from holding questions of an earlier load. A repeated id
        // overwrites the value but keeps its first position, because LinkedHashMap keeps insertion
        // order on re-put.
        questMap.clear();
        for (QuestionInfo questionInfo : questionInfoList) {
            questMap.put(questionInfo.getId(), questionInfo);
        }
    }

    /**
     * Filled by the load callbacks and handed to GeneralPagerAdapter, so the page order equals the
     * question list order.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Set while the last-page swipe has just opened the answer sheet. A delayed post on the pager
     * clears it after 1000 ms.
     */
    boolean isOpening = false;


    private void startConsumeTime() {
        // The first tick runs one second later, not at once.
        isTiming = true;
        mHandler.postDelayed(runnable, 1000);

    }

    private void stopConsumeTime() {
        isTiming = false;
        // Removing the pending callback stops the next tick. Clearing isTiming stops a tick that
        // is already running from posting another.
        mHandler.removeCallbacks(runnable);

    }

    //左上角时间记录
    private Runnable runnable = new Runnable() {
        // Each tick adds one to the paper's consumetime and refreshes the label, then reschedules
        // itself after 1000 ms while isTiming is set. For sources 1 and 3, the tick that reaches
        // the limit submits and stops. With limit 480, the tick taking 479 to 480 calls
        // intentAnswerSheet(true) and posts nothing more.
        @Override
        public void run() {
            //计时器
            consumeTime = questionPaper.getConsumetime() + 1;
            // The count lives on questionPaper itself, so cacheQuestion stores it and a later load
            // resumes from it.
            questionPaper.setConsumetime(questionPaper.getConsumetime() + 1);
            mTvAnswerConsumeTime.setText(Tools.formatDateTime(questionPaper.getConsumetime()));
            if (isTiming) {
                if (questionPaper.getSource() == 1 || questionPaper.getSource() == 3) {
                    if (questionLimitType == 1) {
                        if (questionPaper.getConsumetime() >= CNSTSubmitTime) {
                            intentAnswerSheet(true);
                            return;
                        }
                    } else if (questionLimitType == 2) {
                        if (questionPaper.getConsumetime() >= TTSubmitTime) {
                            intentAnswerSheet(true);
                            return;
                        }
                    }
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 判断完成试题数量
     */
    private int figureUpFinishCount() {
        // A right flag of 1 (wrong) or 2 (right) both count as done, and 0 counts as not done.
        // Flags [2, 0, 1, 0] give 2.
        int count = 0;
        for (QuestionInfo questionInfo : questMap.values()) {
            if (questionInfo.getRight() != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 设置试题的答案和对错
     *
     * @param answer      该题的答案
     * @param rightAnswer 该题的正确答案
     */
    public void setAnswerResultAndRight(String answer, String rightAnswer) {
        // Works on the question shown in the pager at call time, so the caller must still be on
        // the page it is answering.
        int currentItem = mAnswerViewPager.getCurrentItem();

        QuestionInfo currentQuestion = questionPaper.getQuestions().get(currentItem);
        if (currentQuestion == null) {
            return;
        }

        String er = "";
        // Both strings are normalized by sort before comparing. Answer "C,a" becomes "a,C" and
        // right answer "A,C" stays "A,C". equalsIgnoreCase matches them, so the flag becomes 2.
        if (!StringUtils.isEmpty(answer)) {
            String qrs = sort(rightAnswer);
            answer = sort(answer);
            if (answer != null) {
                currentQuestion.setAnswer(answer);
                // A mismatch gives 1. An empty right answer gives a null qrs, and
                // equalsIgnoreCase(null) is false, so any non-empty answer is then marked 1.
                er = answer.equalsIgnoreCase(qrs) ? "2" : "1";
                currentQuestion.setRight(Integer.parseInt(er));
            }

        } else {
            currentQuestion.setAnswer(null);
            currentQuestion.setRight(0);
        }
    }

    private String sort(String string) {
        if (StringUtils.isEmpty(string)) {
            return null;
        }
        String[] array = string.split(",");
        // Sorting ignores letter case, so the same choices in any order and case give the same
        // string, apart from case. The pieces are joined with commas again below.
        Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);

        StringBuilder builder = new StringBuilder();
        for (String s : array) {
            if (!StringUtils.isEmpty(builder.toString())) {
                s = "," + s;
            }
            builder.append(s);
        }
        return builder.toString();
    }


    /**
     * Caches on every forward step, so the answers survive even if the process dies between pages.
     */
    public void nextPageQuestion() {
        cacheQuestion();
        int pagePosition = mAnswerViewPager.getCurrentItem() + 1;
        LogUtils.e(pagePosition + "---------------------");
        // With 10 pages, index 9 yields 10, which is not below the count, so the answer sheet
        // opens instead of a page change.
        if (pagePosition < pagerAdapter.getCount()) {
            mAnswerViewPager.setCurrentItem(pagePosition);
        } else {
            intentAnswerSheet(false);
        }
    }

    public void isCollect(boolean isCollect) {
        if (isCollect) {
            mIvAnswerCollectStatus.setImageResource(R.mipmap.btn_collect_s);
        } else {
            mIvAnswerCollectStatus.setImageResource(R.mipmap.btn_collect_f);
        }
    }

    /**
     * Packs everything the answer sheet needs to submit or reload the paper: routing values, the
     * answered count and the current consumetime.
     */
    private void intentAnswerSheet(boolean isAutomaticSubmit) {
        Bundle bundle = new Bundle();
        bundle.putInt("finishCount", figureUpFinishCount());
        bundle.putInt("bankId", bankId);
        bundle.putString("planBankType", planBankType);
        bundle.putInt("source", source);
        bundle.putString("sourceId", sourceId);
        bundle.putInt("Id", questionPaper.getId());
        bundle.putInt("questionPaperType", questionPaperType);
        bundle.putInt("questionLimitType", questionLimitType);
        bundle.putString("paperNo", paperNo);
        bundle.putInt("consumeTime", questionPaper.getConsumetime());
        bundle.putInt("questionType", questionType);
        bundle.putInt("cardType",cardType);
        bundle.putInt("compactId",compactId);
        // The whole paper is parcelled only for questionLimitType 1. Other types pass just the ids
        // and routing values.
        if (questionLimitType == 1) {
            bundle.putParcelable("questionPaper", questionPaper);
        }
        // An automatic submit first looks for screens already open. An open answer sheet gets
        // event 1042 instead of a second copy of the sheet.
        if (isAutomaticSubmit) {
            bundle.putBoolean("automaticSubmit", true);

            if (ActivityCollector.getTargetActivity(AnswerSheetActivity.class) != null) {
                EventBusUtils.post(new EventMessage<>(1042));
                LogUtils.e("答题卡页面");
                return;
            }
            // The first time an automatic submit finds the feedback screen open, it only sets the
            // flag and returns. onRestart repeats the call later.
            if (!isErrorFeedback) {
                if (ActivityCollector.getTargetActivity(ErrorFeedbackActivity.class) != null) {
                    isErrorFeedback = true;
                    LogUtils.e("错题反馈页面");
                    return;
                }
            }
        }
        JumpUtils.goNext(this, AnswerSheetActivity.class, "bundle", bundle, isAutomaticSubmit);
    }

    private void exit() {
        if (dialogHint == null) {
            // Confirming caches and then closes. Cancelling only dismisses the dialog, so the
            // clock keeps its current state.
            dialogHint = new DialogHint(this, "还有题目未完成是否退出?", "现在退出", "稍后再说", () -> {
                cacheQuestion();
                finish();
            });
        }
        dialogHint.show();
    }

    public void cacheQuestion() {
        // Serializes the whole paper, including answers, collect flags and consumetime, and logs
        // the full JSON.
        if (questionPaper != null) {
            Gson gson = new Gson();
            String s = gson.toJson(questionPaper, QuestionPaperInfo.class);
            LogUtils.e(s);

            QuestionPager questionPager = new QuestionPager();
            questionPager.setId((long) questionPaper.getId());
            // Stored under the paper id and the user id, the pair the load callbacks query. A
            // stored user is required, because getUserInfo() is dereferenced without a check.
            questionPager.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
            questionPager.setContent(s);
            // insertOrReplace lets repeated caching of one paper write over the previous row for
            // that key instead of adding rows.
            boolean questionPagerId = questionPagerCommonDaoUtils.insertOrReplace(questionPager);
            LogUtils.e("存入数据:" + questionPagerId);
        }
    }

    //切换背景
    private void changeUI(int type) {
        // Only style 1 hides the overlay; any other value, including 0, shows it.
        if (type == 1) {
            darkView.setVisibility(View.GONE);
        } else {
            darkView.setVisibility(View.VISIBLE);
        }
    }

    //根据对错切换标题栏背景
    private void changeTitleBg(int rightOrWrong) {
        // A right flag of 2 selects R.color.color_2196f3. Every other value, including 0 for
        // unanswered, selects R.color.color_FF6666.
        if (rightOrWrong == 2) {
            mLlTitle.setBackground(getResources().getDrawable(R.color.color_2196f3));
        } else {
            mLlTitle.setBackground(getResources().getDrawable(R.color.color_FF6666));
        }
    }

    /**
     * Home键广播处理
     */
    private BroadcastReceiver homeKeyEventReceiver = new BroadcastReceiver() {
        // These are the extra key and reason values sent with ACTION_CLOSE_SYSTEM_DIALOGS. The
        // receiver is registered in initData.
        String REASON = "reason";
        // 按下Home键
        String HOMEKEY = "homekey";
        // 长按Home键 或者 activity切换键
        String RECENTAPPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Caches only for the home and recent-apps reasons. Any other reason for closing
            // system dialogs is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON);
                if (TextUtils.equals(reason, HOMEKEY)) {
                    // Home键
                    cacheQuestion();
                } else if (TextUtils.equals(reason, RECENTAPPS)) {
                    // 长按Home键 或者 activity切换键
                    cacheQuestion();
                }
            }
        }
    };
}
