/*
 * Shows one day's study task of a plan and lets the user punch in or share it. initData asks
 * StudyTaskPresenter for either today's assignment or a specific plan detail, and both success
 * callbacks feed dataRendering, which fills up to four task groups and asks for the plan detail.
 * findPlanDetailSuccess stores the plan and starts local time tracking, and onDestroy adds the
 * session's minutes to the greenDAO PlanDuration row for that plan and user. The isPunchOut flag
 * is shared between rendering, clicks and events: rendering can only lower it, so callers that
 * reload set it back to true first. Event codes 1026, 1027 and 1035 reload the task, and code 1029
 * submits the punch-in.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.centran.greendao.gen.PlanDurationDao;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ExtraReward;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.PlanDuration;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.StudyTaskPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IStudyTaskView;

import java.util.List;

/**
 * 学习任务详情
 */
public class StudyTaskActivity extends BaseActivity<IStudyTaskView, StudyTaskPresenter> implements IStudyTaskView {

    private ImageButton mLeftOperate;
    private ImageButton mRightOperate;
    private ProgressBar mPro;
    private TextView mTvProgress;
    private TextView mTvCount;
    private LinearLayout mLlNameXc;
    private TextView mTvNameXc;
    private LinearLayout mLlCourseTimeXc;
    private TextView mTvCourseTimeXc;
    private TextView mTvCourseTimeStatusXcTitle;
    private ImageView mTvCourseTimeStatusXc;
    private RelativeLayout mRlCourseTimeStatusXc;
    private LinearLayout mLlQuestionBankXc;
    private TextView mTvQuestionBankXc;
    private ImageView mTvQuestionBankStatusXc;
    private RelativeLayout mRlQuestionBankStatusXc;
    private LinearLayout mLlQuestionBankZx;
    private TextView mTvQuestionBankZx;
    private ImageView mIvZx;
    private RelativeLayout mRlZx;
    private LinearLayout mLlNameSl;
    private TextView mTvNameSl;
    private LinearLayout mLlCourseTimeSl;
    private TextView mTvCourseTimeSl;
    private TextView mTvCourseTimeStatusSlTitle;
    private ImageView mTvCourseTimeStatusSl;
    private RelativeLayout mRlCourseTimeStatusSl;
    private LinearLayout mLlQuestionBankSl;
    private TextView mTvQuestionBankSl;
    private ImageView mTvQuestionBankStatusSl;
    private RelativeLayout mRlQuestionBankStatusSl;
    private LinearLayout mLlNameSz;
    private TextView mTvNameSz;
    private LinearLayout mLlQuestionBankSz;
    private ImageView mTvQuestionBankStatusSz;
    private RelativeLayout mRlQuestionBankStatusSz;
    private LinearLayout mLlNameStudyCircle;
    private TextView mTvNameStudyCircle;
    private LinearLayout mLlStudyCircleStatus;
    private TextView mTvStudyCircleTheme;
    private TextView mTvStudyCircleStatusStr;
    private ImageView mTvStudyCircleStatus;
    private RelativeLayout mRlStudyCircleStatus;
    private RelativeLayout rl_share_task_status;
    private ImageView iv_share_task_status;
    private Button mBtShare;
    /**
     * Plan whose task is shown. It comes from the intent and is replaced by resultPlanId when a
     * non-today task is loaded, so later findPlanDetail and punch-in calls use that plan.
     */
    private int planId;
    /**
     * Rows from the local PlanDuration table for this plan and user, as last queried by
     * insertPlanDuration. It stays null until the plan detail arrives, and the share click does
     * nothing until then.
     */
    private List<PlanDuration> planDurations;
    /**
     * Time this screen began loading data. Session minutes are measured from here, both when
     * sharing and when saving on destroy.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    /**
     * Set by findPlanDetailSuccess. It stays null until then, and both insertPlanDuration and the
     * share click depend on it.
     */
    private PlanInfo planInfo;
    private UserInfo userInfo;
    private CommonDaoUtils<PlanDuration> planDurationCommonDaoUtils;
    private ImageView iv_top_bg;
    private TextView tv_push_card_day;
    private String studyCircleName;
    /**
     * True only while every required item rendered so far is complete and the task is not yet in
     * status 5. dataRendering can only lower it, so each reload path sets it back to true before
     * rendering. Example: course hour done, paired paper empty, gives false.
     */
    private boolean isPunchOut = true;
    /**
     * Course of the plan, taken from the plan detail. It is 0 until findPlanDetailSuccess runs,
     * and course-hour clicks pass it on.
     */
    private int courseId;
    private TextView tv_title;
    private String planTitle;
    private boolean isToday;
    /**
     * Plan and detail ids used when the screen shows a task other than today's. They come from the
     * intent or from the PlanActivity result.
     */
    private int resultPlanId;
    private int resultPlanDetailId;
    /**
     * Share target limit from the plan detail, passed through to the share call unchanged.
     */
    private String limitShareTarget;

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this screen in to event bus delivery, which onReceiveEvent relies on for the reload
        // and punch-in codes.
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_task);
    }

    private NestedScrollView nsv;
    @Override
    protected void initViews() {
        nsv = findViewById(R.id.nsv);
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView header_layout_content_tv = (TextView) findViewById(R.id.header_layout_content_tv);
        mRightOperate = (ImageButton) findViewById(R.id.header_layout_right_operate_ib);
        // The right header button is hidden but still gets a listener. Its click opens
        // PlanActivity with request code 289.
        mRightOperate.setVisibility(View.INVISIBLE);
        mPro = (ProgressBar) findViewById(R.id.pro);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mLlNameXc = (LinearLayout) findViewById(R.id.ll_name_xc);
        mTvNameXc = (TextView) findViewById(R.id.tv_name_xc);
        mLlCourseTimeXc = (LinearLayout) findViewById(R.id.ll_course_time_xc);
        mTvCourseTimeXc = (TextView) findViewById(R.id.tv_course_time_xc);
        mTvCourseTimeStatusXcTitle = (TextView) findViewById(R.id.tv_course_time_status_xc_title);
        mTvCourseTimeStatusXc = (ImageView) findViewById(R.id.tv_course_time_status_xc);
        mRlCourseTimeStatusXc = (RelativeLayout) findViewById(R.id.rl_course_time_status_xc);
        mLlQuestionBankXc = (LinearLayout) findViewById(R.id.ll_question_bank_xc);
        mTvQuestionBankXc = (TextView) findViewById(R.id.tv_question_bank_xc);
        mTvQuestionBankStatusXc = (ImageView) findViewById(R.id.question_bank_status_xc);
        mRlQuestionBankStatusXc = (RelativeLayout) findViewById(R.id.rl_question_bank_status_xc);
        mLlQuestionBankZx = (LinearLayout) findViewById(R.id.ll_question_bank_zx);
        mTvQuestionBankZx = (TextView) findViewById(R.id.tv_question_bank_zx);
        mRlZx = (RelativeLayout) findViewById(R.id.rl_zx);
        mIvZx = (ImageView) findViewById(R.id.iv_zx);
        mLlNameSl = (LinearLayout) findViewById(R.id.ll_name_sl);
        mTvNameSl = (TextView) findViewById(R.id.tv_name_sl);
        mLlCourseTimeSl = (LinearLayout) findViewById(R.id.ll_course_time_sl);
        mTvCourseTimeSl = (TextView) findViewById(R.id.tv_course_time_sl);
        mTvCourseTimeStatusSlTitle = (TextView) findViewById(R.id.tv_course_time_status_sl_title);
        mTvCourseTimeStatusSl = (ImageView) findViewById(R.id.tv_course_time_status_sl);
        mRlCourseTimeStatusSl = (RelativeLayout) findViewById(R.id.rl_course_time_status_sl);
        mLlQuestionBankSl = (LinearLayout) findViewById(R.id.ll_question_bank_sl);
        mTvQuestionBankSl = (TextView) findViewById(R.id.tv_question_bank_sl);
        mTvQuestionBankStatusSl = (ImageView) findViewById(R.id.question_bank_status_sl);
        mRlQuestionBankStatusSl = (RelativeLayout) findViewById(R.id.rl_question_bank_status_sl);
        mLlNameSz = (LinearLayout) findViewById(R.id.ll_name_sz);
        mTvNameSz = (TextView) findViewById(R.id.tv_name_sz);
        mLlQuestionBankSz = (LinearLayout) findViewById(R.id.ll_question_bank_sz);
        mTvQuestionBankStatusSz = (ImageView) findViewById(R.id.question_bank_status_sz);
        mRlQuestionBankStatusSz = (RelativeLayout) findViewById(R.id.rl_question_bank_status_sz);
        mLlNameStudyCircle = (LinearLayout) findViewById(R.id.ll_name_study_circle);
        mTvNameStudyCircle = (TextView) findViewById(R.id.tv_name_study_circle);
        mLlStudyCircleStatus = (LinearLayout) findViewById(R.id.ll_study_circle_status);
        mTvStudyCircleTheme = (TextView) findViewById(R.id.tv_study_circle_theme);
        mTvStudyCircleStatusStr = (TextView) findViewById(R.id.tv_study_circle_status_str);
        mTvStudyCircleStatus = (ImageView) findViewById(R.id.tv_study_circle_status);
        mRlStudyCircleStatus = (RelativeLayout) findViewById(R.id.rl_study_circle_status);
        rl_share_task_status = (RelativeLayout) findViewById(R.id.rl_share_task_status);
        iv_share_task_status = (ImageView) findViewById(R.id.iv_share_task_status);

        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        tv_push_card_day = (TextView) findViewById(R.id.tv_push_card_day);
        tv_title = (TextView) findViewById(R.id.tv_title);

        mBtShare = (Button) findViewById(R.id.bt_share);

        addStatusBar(false);
        // Missing extras default to plan 0 and today's mode. The title is shown as passed, even
        // when null.
        planId = getIntent().getIntExtra("planId", 0);
        planTitle = getIntent().getStringExtra("planTitle");
        isToday = getIntent().getBooleanExtra("isToday", true);
        resultPlanId = getIntent().getIntExtra("resultPlanId", 0);
        resultPlanDetailId = getIntent().getIntExtra("planDetailId", 0);
        tv_title.setText(planTitle);
    }

    @Override
    protected void initData() {
        // Session start. It must be set before any plan detail arrives, because
        // insertPlanDuration(0) compares it with the stored start time to decide whether a new day
        // has begun.
        startTime = System.currentTimeMillis();
        planDurationCommonDaoUtils = DaoUtilsStore.getInstance().getPlanDurationCommonDaoUtils();
        userInfo = UserManager.Instance().getUserInfo();
        if(isToday){
            mPresenter.findTodayAssignment(planId);
        }else{
            // For a past or chosen task the plan id is switched to resultPlanId. That way the plan
            // detail requested in dataRendering and any punch-in refer to the same plan as the
            // loaded assignment.
            mPresenter.findAssignmentInfoDetail(resultPlanId, resultPlanDetailId);
            planId = resultPlanId;
        }
    }

    @Override
    protected void initListener() {
        // Each listener routes taps to onDelayClick. The bottom share button only gets its
        // listener in dataRendering, after the first task has been rendered.
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
        mLlCourseTimeXc.setOnClickListener(new ClickListener());
        mLlQuestionBankXc.setOnClickListener(new ClickListener());
        mLlQuestionBankZx.setOnClickListener(new ClickListener());
        mLlCourseTimeSl.setOnClickListener(new ClickListener());
        mLlQuestionBankSl.setOnClickListener(new ClickListener());
        mLlQuestionBankSz.setOnClickListener(new ClickListener());
        mLlStudyCircleStatus.setOnClickListener(new ClickListener());
        rl_share_task_status.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            Bundle bundle = new Bundle();
            bundle.putInt("planId", planId);
            bundle.putString("planTitle", planTitle);
            bundle.putInt("entryMode", 0);
            // Request code 289 is matched in onActivityResult, which loads the task of whatever
            // plan detail PlanActivity returns.
            JumpUtils.invokeActivity(this, PlanActivity.class, "bundle", bundle, 289);
        } else if (v.getId() == R.id.rl_share_task_status || v.getId() == R.id.bt_share) {
            // Blocks sharing while a required item is unfinished. The one exception is the "去分享"
            // (go share) state: there dataRendering has set isPunchOut to false even though the
            // task is done.
            if (!isPunchOut && !mBtShare.getText().toString().equals("去分享")) {
                ToastUtils.show(this, "当日任务未完成，不可打卡");
            } else {
                // Plan data and local duration rows arrive only after findPlanDetailSuccess. Until
                // then the tap does nothing.
                if (planInfo == null || planDurations == null) {
                    return;
                }
                // Days shown in the share are the recorded learning days. When not at the target
                // and still on "去打卡" (go punch in), today is counted ahead. Example: learnrecnum
                // 6, daycount 10 gives 7. Reaching daycount marks the target achieved and leaves
                // day unchanged.
                int day = planInfo.getLearnrecnum();
                boolean isAchieveTarget = false;
                if (day < planInfo.getDaycount()) {
                    if (mBtShare.getText().toString().trim().equals("去打卡")) {
                        day++;
                    }
                } else {
                    isAchieveTarget = true;
                }
                LogUtils.e("已坚持" + day + "天");
                endTime = System.currentTimeMillis();
                int durationMinute = 0;
                // Today's minutes are the stored duration plus the minutes elapsed since
                // startTime. Example: 15 stored plus 8 this session gives 23. With no stored row
                // only the session counts.
                if (planDurations.size() > 0) {
                    durationMinute = planDurations.get(0).getDuration() + TimeUtil.getOffectMinutes(endTime, startTime);
                    LogUtils.e("上一次持续时间:" + planDurations.get(0).getDuration() + "分钟");
                } else {
                    durationMinute = TimeUtil.getOffectMinutes(endTime, startTime);
                }
                LogUtils.e("今日学习时长：" + durationMinute + "分钟");
                // Passes the plan's course id and title, the day count, today's minutes, the share
                // target limit and the achieved flag to the shared share helper.
                UMShareUtils.startPlanShare(planInfo.getCourseid(),planInfo.getTitle(), day, durationMinute, limitShareTarget, isAchieveTarget, this);
            }
        } else if (v.getId() == R.id.ll_course_time_xc) {
            // Opens the course hour of the first group inside the plan context. courseId stays 0
            // until the plan detail has arrived.
            Bundle bundle = new Bundle();
            bundle.putInt("courseId", courseId);
            bundle.putInt("courseHourId", assignmentInfo.getCoursehourxc());
            bundle.putBoolean("isPlan", true);
            JumpUtils.goNext(this, NewCourseDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_question_bank_xc) {
            // A non-empty paper number means the practice was already answered, so its report
            // opens. Otherwise AnswerActivity starts on the bank with source 5, the plan detail id
            // as sourceId and the "xc" bank type tag.
            if (!StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernoxc())) {
                Bundle bundle = new Bundle();
                bundle.putString("paperNo", assignmentInfo.getQuestionbankpapernoxc());
                JumpUtils.goNext(this, PoliticsReportActivity.class, "bundle", bundle, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("bankId",assignmentInfo.getQuestionbankxc());
                bundle.putString("planBankType","xc");
                bundle.putInt("source",5);
                bundle.putString("sourceId",assignmentInfo.getPlandetailid()+"");
                bundle.putInt("questionPaperType", 0);
                JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
            }
        } else if (v.getId() == R.id.ll_question_bank_zx) {
            // Same rule as the first group's bank, but for the optional "zx" bank. An answered
            // paper opens its report, and an unanswered one starts answering.
            if (!StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernozx())) {
                Bundle bundle = new Bundle();
                bundle.putString("paperNo", assignmentInfo.getQuestionbankpapernozx());
                JumpUtils.goNext(this, PoliticsReportActivity.class, "bundle", bundle, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("bankId",assignmentInfo.getQuestionbankzx());
                bundle.putString("planBankType","zx");
                bundle.putInt("source",5);
                bundle.putString("sourceId",assignmentInfo.getPlandetailid()+"");
                bundle.putInt("questionPaperType", 0);
                JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
            }

        } else if (v.getId() == R.id.ll_course_time_sl) {
            // Opens the second group's course hour, using the same plan course id as the first
            // group.
            Bundle bundle = new Bundle();
            bundle.putInt("courseId", courseId);
            bundle.putInt("courseHourId", assignmentInfo.getCoursehoursl());
            bundle.putBoolean("isPlan", true);
            JumpUtils.goNext(this, NewCourseDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_question_bank_sl) {
            // A completed "sl" paper opens its report; otherwise answering starts with the "sl"
            // tag.
            if (!StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernosl())) {
                Bundle bundle = new Bundle();
                bundle.putString("paperNo", assignmentInfo.getQuestionbankpapernosl());
                JumpUtils.goNext(this, PoliticsReportActivity.class, "bundle", bundle, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("bankId",assignmentInfo.getQuestionbanksl());
                bundle.putString("planBankType","sl");
                bundle.putInt("source",5);
                bundle.putString("sourceId",assignmentInfo.getPlandetailid()+"");
                bundle.putInt("questionPaperType", 0);
                JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
            }
        } else if (v.getId() == R.id.ll_question_bank_sz) {
            // The third group uses the news practice fields: a paper number opens its report,
            // otherwise the practice bank starts with the "sz" tag.
            if (!StringUtils.isEmpty(assignmentInfo.getNewspracticepaperno())) {
                Bundle bundle = new Bundle();
                bundle.putString("paperNo", assignmentInfo.getNewspracticepaperno());
                JumpUtils.goNext(this, PoliticsReportActivity.class, "bundle", bundle, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("bankId",assignmentInfo.getNewspracticeid());
                bundle.putString("planBankType","sz");
                bundle.putInt("source",5);
                bundle.putString("sourceId",assignmentInfo.getPlandetailid()+"");
                bundle.putInt("questionPaperType", 0);
                JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
            }
        } else if (v.getId() == R.id.ll_study_circle_status) {
            // Diary publishing opens for every diary status except 2. The circle name may still be
            // null if findStudyCircleDetailSuccess has not run yet.
            if (assignmentInfo.getDiarystaus() != 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("barId", assignmentInfo.getBarid());
                bundle.putInt("subjectId", assignmentInfo.getBarsubjectid());
                bundle.putString("studyCircleName", studyCircleName);
                JumpUtils.goNext(this, PublishDiaryActivity.class, "bundle", bundle, false);
            }
        }
    }

    @Override
    public StudyTaskPresenter createPresenter() {
        return new StudyTaskPresenter(this);
    }

    /**
     * Interface callbacks this screen leaves empty: extra tasks, paper reports, share backgrounds,
     * cash-out and question lists produce no change here.
     */
    @Override
    public void getExtraTaskListSuccess(List<ExtraReward> list) {

    }

    @Override
    public void getExtraTaskSuccess() {

    }

    @Override
    public void findPaperReportSuccess(PagerReport pagerReport) {

    }

    @Override
    public void findTodayAssignmentSuccess(AssignmentInfo assignmentInfo) {
        dataRendering(assignmentInfo);
        if (String.valueOf(assignmentInfo.getSortid()).length() == 1) {
            tv_push_card_day.setText("0" + assignmentInfo.getSortid());
        } else {
            tv_push_card_day.setText(assignmentInfo.getSortid() + "");
        }
    }

    @Override
    public void findTodayAssignmentFail() {
        // A failed load closes the screen. Going through finish also posts event 1056.
        UIHelper.showToast("获取学习任务失败");
        finish();
    }

    @Override
    public void findAssignmentInfoDetail(AssignmentInfo assignmentInfo) {
        dataRendering(assignmentInfo);
        if (String.valueOf(assignmentInfo.getSortid()).length() == 1) {
            tv_push_card_day.setText("0" + assignmentInfo.getSortid());
        } else {
            tv_push_card_day.setText(assignmentInfo.getSortid() + "");
        }
    }

    @Override
    public void findPlanDetailSuccess(PlanInfo planInfo) {
        // planInfo must be stored before insertPlanDuration runs, because that method reads its
        // id. The progress bar uses days as units. Example: daycount 30 with learnrecnum 12 fills
        // 12 of 30.
        this.planInfo = planInfo;
        courseId = planInfo.getCourseid();
        limitShareTarget = planInfo.getLimitsharetarget();
        mPro.setMax(planInfo.getDaycount());
        mPro.setProgress(planInfo.getLearnrecnum());
        mTvProgress.setText(planInfo.getLearnrecnum()+"");
        mTvCount.setText(planInfo.getDaycount()+"");
        // Runs on every plan detail response, and dataRendering requests one on each render. The
        // day check in insertPlanDuration therefore repeats after reloads and punch-ins.
        insertPlanDuration(0);

    }

    @Override
    public void getShareBackgroundSuccess(ShareBackgroundInfo shareBackgroundInfo) {

    }

    @Override
    public void planPunchOutSuccess(AssignmentInfo assignmentInfo) {
        // Posts event 1028 for other screens, then re-renders from the returned assignment.
        // isPunchOut is not reset first, so it can only stay or fall.
        UIHelper.showToast("打卡成功");
        EventBusUtils.post(new EventMessage<>(1028));
        dataRendering(assignmentInfo);
    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo) {
        // Kept only for the diary screen, which receives it when the study circle row is tapped.
        studyCircleName = studyCircleInfo.getName();
    }

    @Override
    public void getCashOutSuccess(CashOutInfo cashOutInfo) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the PlanActivity launch. The screen switches to showing the
        // returned plan detail. isPunchOut is reset because dataRendering only ever lowers it.
        if (requestCode == 289 && resultCode == RESULT_OK) {
            if (data != null) {
                isToday = false;
                isPunchOut = true;
                resultPlanId = data.getIntExtra("resultPlanId",0);
                resultPlanDetailId = data.getIntExtra("planDetailId", 0);
                mPresenter.findAssignmentInfoDetail(resultPlanId, resultPlanDetailId);
            } else {
                UIHelper.showToast("数据回调出错");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        // These codes reload the task in the current mode. The flag is reset to true first so the
        // fresh data alone decides completion.
        if (message.getCode() == 1026 || message.getCode() == 1027
            || message.getCode() == 1035) {
            isPunchOut = true;
            if(isToday) {
                mPresenter.findTodayAssignment(planId);
            }else{
                mPresenter.findAssignmentInfoDetail(resultPlanId, resultPlanDetailId);
            }
        } else if (message.getCode() == 1029) {
            // Punch-in is sent only when every required item is done and the task is not already
            // in status 5. The message payload is cast to Integer and passed as the third
            // argument.
            if (isPunchOut) {
                mPresenter.planPunchOut(planId,assignmentInfo.getPlandetailid(),(Integer) message.getData());
            }
        }
    }

    /**
     * Last rendered assignment. Click handlers and the 1029 punch-in read it.
     */
    private AssignmentInfo assignmentInfo;

    /**
     * Fills every task group from one assignment and narrows isPunchOut item by item. An item with
     * id 0 hides its row. A group header hides when all its rows are hidden. Default headers are
     * numbered by counting earlier headers that match given string resources. It finally sets the
     * bottom button state and requests plan and study circle details.
     */
    private void dataRendering(AssignmentInfo assignmentInfo) {
        nsv.setVisibility(View.VISIBLE);
        // Plan detail is requested on every render. Its response updates progress and calls
        // insertPlanDuration(0).
        mPresenter.findPlanDetail(planId);
        this.assignmentInfo = assignmentInfo;
        //任务一
        if (assignmentInfo.getCoursehourxc() == 0) {
            mLlCourseTimeXc.setVisibility(View.GONE);
        } else {
            mLlCourseTimeXc.setVisibility(View.VISIBLE);
        }
        if (mLlCourseTimeXc.getVisibility() != View.GONE) {
            mTvCourseTimeXc.setText(assignmentInfo.getCoursehourtitlexc().trim());
            mTvCourseTimeStatusXcTitle.setTextColor(assignmentInfo.getCoursehourstatusxc() == 0 ? getResources().getColor(R.color.color_fff95656) : getResources().getColor(R.color.color_999999));
            mTvCourseTimeStatusXcTitle.setText(assignmentInfo.getCoursehourstatusxc() == 0 ? "已学习" + assignmentInfo.getCoursehourviewtimexc() + "分钟" : "已达标");
            mRlCourseTimeStatusXc.setBackground(assignmentInfo.getCoursehourstatusxc() == 0 ? getResources().getDrawable(R.drawable.bg_r4_r_red) : getResources().getDrawable(R.drawable.bg_r4_r_green));
            mTvCourseTimeStatusXc.setImageResource(assignmentInfo.getCoursehourstatusxc() == 0 ? R.mipmap.btn_go : R.mipmap.btn_ok);
            if (isPunchOut) {
                isPunchOut = assignmentInfo.getCoursehourstatusxc() != 0;
            }
        }
        // A practice paper counts as done when its paper number is non-empty. An empty number
        // shows red and blocks punch-in.
        if (assignmentInfo.getQuestionbankxc() == 0) {
            mLlQuestionBankXc.setVisibility(View.GONE);
        } else {
            mLlQuestionBankXc.setVisibility(View.VISIBLE);
        }
        if (mLlQuestionBankXc.getVisibility() != View.GONE) {
            mTvQuestionBankXc.setText("配套练习题" + assignmentInfo.getQuestionbankcountxc() + "道");
            mRlQuestionBankStatusXc.setBackground(StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernoxc()) ? getResources().getDrawable(R.drawable.bg_r4_r_red) : getResources().getDrawable(R.drawable.bg_r4_r_green));
            mTvQuestionBankStatusXc.setImageResource(StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernoxc()) ? R.mipmap.btn_go : R.mipmap.btn_ok);
            if (isPunchOut) {
                isPunchOut = !StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernoxc());
            }
        }
        // The "zx" practice is shown with a blue pending style and never changes isPunchOut, so it
        // is not required for punch-in.
        if (assignmentInfo.getQuestionbankzx() == 0) {
            mLlQuestionBankZx.setVisibility(View.GONE);
        } else {
            mLlQuestionBankZx.setVisibility(View.VISIBLE);
        }
        if (mLlQuestionBankZx.getVisibility() != View.GONE) {
            mTvQuestionBankZx.setText("自选练习题" + assignmentInfo.getQuestionbankcountzx() + "道");
            mRlZx.setBackground(StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernozx()) ? getResources().getDrawable(R.drawable.bg_r4_r_blue) : getResources().getDrawable(R.drawable.bg_r4_r_green));
            mIvZx.setImageResource(StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernozx()) ? R.mipmap.btn_go : R.mipmap.btn_ok);
        }

        // The first header hides only when all three of its rows are hidden. A blank titleone
        // falls back to "任务一" (task one).
        if (mLlCourseTimeXc.getVisibility() == View.GONE && mLlQuestionBankXc.getVisibility() == View.GONE && mLlQuestionBankZx.getVisibility() == View.GONE) {
            mLlNameXc.setVisibility(View.GONE);
        } else {
            mLlNameXc.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(assignmentInfo.getTitleone())){
                mTvNameXc.setText(assignmentInfo.getTitleone());
            }else {
                mTvNameXc.setText("任务一");
            }
        }

        //任务二
        if (assignmentInfo.getCoursehoursl() == 0) {
            mLlCourseTimeSl.setVisibility(View.GONE);
        } else {
            mLlCourseTimeSl.setVisibility(View.VISIBLE);
        }
        if (mLlCourseTimeSl.getVisibility() != View.GONE) {
            mTvCourseTimeSl.setText(assignmentInfo.getCoursehourtitlesl().trim());
            mTvCourseTimeStatusSlTitle.setTextColor(assignmentInfo.getCoursehourstatussl() == 0 ? getResources().getColor(R.color.color_fff95656) : getResources().getColor(R.color.color_999999));
            mTvCourseTimeStatusSlTitle.setText(assignmentInfo.getCoursehourstatussl() == 0 ? "已学习" + assignmentInfo.getCoursehourviewtimesl() + "分钟" : "已达标");
            mRlCourseTimeStatusSl.setBackground(assignmentInfo.getCoursehourstatussl() == 0 ? getResources().getDrawable(R.drawable.bg_r4_r_red) : getResources().getDrawable(R.drawable.bg_r4_r_green));
            mTvCourseTimeStatusSl.setImageResource(assignmentInfo.getCoursehourstatussl() == 0 ? R.mipmap.btn_go : R.mipmap.btn_ok);
            if (isPunchOut) {
                isPunchOut = assignmentInfo.getCoursehourstatussl() != 0;
            }
        }
        if (assignmentInfo.getQuestionbanksl() == 0) {
            mLlQuestionBankSl.setVisibility(View.GONE);
        } else {
            mLlQuestionBankSl.setVisibility(View.VISIBLE);
        }
        if (mLlQuestionBankSl.getVisibility() != View.GONE) {
            mTvQuestionBankSl.setText("配套练习题" + assignmentInfo.getQuestionbankcountsl() + "道");
            mRlQuestionBankStatusSl.setBackground(StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernosl()) ? getResources().getDrawable(R.drawable.bg_r4_r_red) : getResources().getDrawable(R.drawable.bg_r4_r_green));
            mTvQuestionBankStatusSl.setImageResource(StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernosl()) ? R.mipmap.btn_go : R.mipmap.btn_ok);
            if (isPunchOut) {
                isPunchOut = !StringUtils.isEmpty(assignmentInfo.getQuestionbankpapernosl());
            }
        }

        // With no titletwo, this group is numbered first when the first header shows the line_test
        // string resource, and second otherwise.
        if (mLlCourseTimeSl.getVisibility() == View.GONE && mLlQuestionBankSl.getVisibility() == View.GONE) {
            mLlNameSl.setVisibility(View.GONE);
        } else {
            mLlNameSl.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(assignmentInfo.getTitletwo())){
                mTvNameSl.setText(assignmentInfo.getTitletwo());
            }else {
                if (mTvNameXc.getText().equals(getResources().getString(R.string.line_test))) {
                    mTvNameSl.setText("任务一");
                } else {
                    mTvNameSl.setText("任务二");
                }
            }
        }

        //任务三
        if (assignmentInfo.getNewspracticeid() == 0) {
            mLlQuestionBankSz.setVisibility(View.GONE);
        } else {
            mLlQuestionBankSz.setVisibility(View.VISIBLE);
        }
        if (mLlQuestionBankSz.getVisibility() != View.GONE) {
            mRlQuestionBankStatusSz.setBackground(StringUtils.isEmpty(assignmentInfo.getNewspracticepaperno()) ? getResources().getDrawable(R.drawable.bg_r4_r_red) : getResources().getDrawable(R.drawable.bg_r4_r_green));
            mTvQuestionBankStatusSz.setImageResource(StringUtils.isEmpty(assignmentInfo.getNewspracticepaperno()) ? R.mipmap.btn_go : R.mipmap.btn_ok);
            if (isPunchOut) {
                isPunchOut = !StringUtils.isEmpty(assignmentInfo.getNewspracticepaperno());
            }
        }
        // With no titlethree, the number is one plus the count of earlier headers that do not
        // match line_test and expounding. Example: first matches, second does not, gives "任务二"
        // (task two).
        if (mLlQuestionBankSz.getVisibility() != View.GONE) {
            mLlNameSz.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(assignmentInfo.getTitlethree())){
                mTvNameSz.setText(assignmentInfo.getTitlethree());
            }else {
                if (mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && mTvNameSl.getText().equals(getResources().getString(R.string.expounding))) {
                    mTvNameSz.setText("任务一");
                } else if (mTvNameXc.getText().equals(getResources().getString(R.string.line_test))&& !mTvNameSl.getText().equals(getResources().getString(R.string.expounding))) {
                    mTvNameSz.setText("任务二");
                } else if (!mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && mTvNameSl.getText().equals(getResources().getString(R.string.expounding))) {
                    mTvNameSz.setText("任务二");
                } else {
                    mTvNameSz.setText("任务三");
                }
            }
        } else {
            mLlNameSz.setVisibility(View.GONE);
        }

        //任务四 学圈
        if (assignmentInfo.getBarsubjectid() == 0) {
            mLlNameStudyCircle.setVisibility(View.GONE);
        } else {
            mLlNameStudyCircle.setVisibility(View.VISIBLE);
        }
        if (mLlNameStudyCircle.getVisibility() != View.GONE) {
            mLlStudyCircleStatus.setVisibility(View.VISIBLE);
            mTvStudyCircleTheme.setText(assignmentInfo.getBarsubjectname());
            mTvStudyCircleStatusStr.setTextColor(assignmentInfo.getDiarystaus() == 0 ? getResources().getColor(R.color.color_fff95656) : getResources().getColor(R.color.color_999999));
            mTvStudyCircleStatusStr.setText(assignmentInfo.getDiarystaus() == 0 ? "未打卡" : "");
            mRlStudyCircleStatus.setBackground(assignmentInfo.getDiarystaus() == 0 ? getResources().getDrawable(R.drawable.bg_r4_r_red) : getResources().getDrawable(R.drawable.bg_r4_r_green));
            mTvStudyCircleStatus.setImageResource(assignmentInfo.getDiarystaus() == 0 ? R.mipmap.btn_go : R.mipmap.btn_ok);
            if (isPunchOut) {
                isPunchOut = !(assignmentInfo.getDiarystaus() == 0);
            }
        } else {
            mLlStudyCircleStatus.setVisibility(View.GONE);
        }
        // With no titlefour, the number is one plus the count of the three earlier headers that do
        // not match their string resources. Example: all three match gives "任务一", and none match
        // gives "任务四".
        if (mLlNameStudyCircle.getVisibility() != View.GONE) {
            if (!StringUtils.isEmpty(assignmentInfo.getTitlefour())){
                mTvNameStudyCircle.setText(assignmentInfo.getTitlefour());
            }else{
                if (mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && mTvNameSl.getText().equals(getResources().getString(R.string.expounding)) && mTvNameSz.getText().equals(getResources().getString(R.string.politics))) {
                    mTvNameStudyCircle.setText("任务一");
                } else if (!mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && mTvNameSl.getText().equals(getResources().getString(R.string.expounding)) && mTvNameSz.getText().equals(getResources().getString(R.string.politics))) {
                    mTvNameStudyCircle.setText("任务二");
                } else if (mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && !mTvNameSl.getText().equals(getResources().getString(R.string.expounding)) && mTvNameSz.getText().equals(getResources().getString(R.string.politics))) {
                    mTvNameStudyCircle.setText("任务二");
                } else if (mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && mTvNameSl.getText().equals(getResources().getString(R.string.expounding)) && !mTvNameSz.getText().equals(getResources().getString(R.string.politics))) {
                    mTvNameStudyCircle.setText("任务二");
                } else if (!mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && !mTvNameSl.getText().equals(getResources().getString(R.string.expounding)) && mTvNameSz.getText().equals(getResources().getString(R.string.politics))) {
                    mTvNameStudyCircle.setText("任务三");
                } else if (!mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && mTvNameSl.getText().equals(getResources().getString(R.string.expounding)) && !mTvNameSz.getText().equals(getResources().getString(R.string.politics))) {
                    mTvNameStudyCircle.setText("任务三");
                } else if (mTvNameXc.getText().equals(getResources().getString(R.string.line_test)) && !mTvNameSl.getText().equals(getResources().getString(R.string.expounding)) && !mTvNameSz.getText().equals(getResources().getString(R.string.politics))) {
                    mTvNameStudyCircle.setText("任务三");
                } else {
                    mTvNameStudyCircle.setText("任务四");
                }
            }
        }
        mBtShare.setOnClickListener(new ClickListener());
        // When every required item is done, status 5 means the day is already punched in. The
        // button turns to "去分享" (go share), and isPunchOut is cleared so a later 1029 event will
        // not punch in again. Any other status offers "去打卡" (go punch in).
        if (isPunchOut) {
            if (assignmentInfo.getStatus() != 5) {
                iv_top_bg.setImageResource(R.mipmap.bg_task_ongoing);
                mBtShare.setText("去打卡");
                rl_share_task_status.setBackground(getResources().getDrawable(R.drawable.bg_r4_r_red));
                iv_share_task_status.setImageResource(R.mipmap.btn_go);
            } else {
                iv_top_bg.setImageResource(R.mipmap.bg_task_done);
                mBtShare.setText("去分享");
                isPunchOut = false;
                rl_share_task_status.setBackground(getResources().getDrawable(R.drawable.bg_r4_r_green));
                iv_share_task_status.setImageResource(R.mipmap.btn_ok);
            }
        } else {
            // Unfinished items also show "去打卡". Tapping it then produces the not-completed toast,
            // because isPunchOut is false.
            mBtShare.setText("去打卡");
            iv_top_bg.setImageResource(R.mipmap.bg_task_ongoing);
            rl_share_task_status.setBackground(getResources().getDrawable(R.drawable.bg_r4_r_red));
            iv_share_task_status.setImageResource(R.mipmap.btn_go);
        }
        if (String.valueOf(assignmentInfo.getBarid()) == null) {
            assignmentInfo.setBarid(0);
        }
        // A non-zero bar id triggers a lookup whose only use here is filling studyCircleName for
        // the diary screen.
        if (assignmentInfo.getBarid() != 0) {
            mPresenter.findStudyCircleDetail(assignmentInfo.getBarid());
        }
    }

    @Override
    protected void onDestroy() {
        // Closing stores this session's minutes, but only when the plan detail loaded. That is
        // also the only case in which insertPlanDuration(0) has run.
        endTime = System.currentTimeMillis();
        LogUtils.e((endTime - startTime) + "毫秒");
        if (planInfo != null) {
            insertPlanDuration(1);
        }
        super.onDestroy();
    }

    /**
     * Keeps a per-plan, per-user study duration in the local greenDAO table. action 0 runs when
     * plan details arrive, and any other action runs on destroy. The query result stays in
     * planDurations for the share click.
     */
    private void insertPlanDuration(int action) {
        planDurations = planDurationCommonDaoUtils.queryByQueryBuilder(PlanDurationDao.Properties.PlanId.eq(planInfo.getId()),
                PlanDurationDao.Properties.UserId.eq(userInfo.getUserId()));

        PlanDuration planDuration = new PlanDuration();
        //存入时间
        if (action == 0) {
            // On the same day the stored start time and duration are written back unchanged. On a
            // new day the start time becomes this session's start and the duration resets to 0.
            // With no row a new one is inserted, starting now.
            if (planDurations.size() != 0) {
                //若存入的时间是同一天
                if (TimeUtil.isSameDay(startTime, planDurations.get(0).getStartTime())) {
                    LogUtils.e("同一天");
                    planDuration.setPlanId(planDurations.get(0).getPlanId());
                    planDuration.setUserId(planDurations.get(0).getUserId());
                    planDuration.setStartTime(planDurations.get(0).getStartTime());
                    planDuration.setDuration(planDurations.get(0).getDuration());
                    planDurationCommonDaoUtils.update(planDuration);
                } else {
                    LogUtils.e("不是同一天");
                    planDuration.setPlanId(planDurations.get(0).getPlanId());
                    planDuration.setUserId(planDurations.get(0).getUserId());
                    planDuration.setStartTime(startTime);
                    planDuration.setDuration(0);
                    planDurationCommonDaoUtils.update(planDuration);
                }
            } else {
                planDuration.setPlanId((long) planInfo.getId());
                planDuration.setUserId((long) userInfo.getUserId());
                planDuration.setStartTime(startTime);
                // The new row's duration is left at PlanDuration's default value.
                planDurationCommonDaoUtils.insert(planDuration);
            }
        } else {
            //累加本次时长（分钟）
            int durationMinute = planDurations.get(0).getDuration() + TimeUtil.getOffectMinutes(endTime, startTime);
            planDuration.setPlanId(planDurations.get(0).getPlanId());
            planDuration.setUserId(planDurations.get(0).getUserId());
            planDuration.setStartTime(planDurations.get(0).getStartTime());
            planDuration.setDuration(durationMinute);
            planDurationCommonDaoUtils.update(planDuration);
        }
    }

    /**
     * Builds a QuestionPaperInfo by copying each listed field of a PagerReport one to one,
     * including its question list.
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

    @Override
    public void onBackPressed() {
        // Back goes through finish so event 1056 is posted on this path too.
        finish();
    }

    @Override
    public void finish() {
        // Every close that goes through finish posts event 1056 before the activity finishes.
        EventBusUtils.post(new EventMessage<>(1056));
        super.finish();
    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {

    }
}
