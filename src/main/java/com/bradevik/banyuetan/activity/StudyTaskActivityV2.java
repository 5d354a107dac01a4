/*
 * Shows one day of a study plan as task cards, with a list of claimable extra rewards below them.
 * It loads either today's assignment or one specific plan-detail record, chosen by intent extras,
 * together with the plan details and extra rewards through the presenter. Presenter callbacks fill
 * mAssignmentInfo, mPlanInfo and mCashOutInfo, which later clicks read, so sharing only starts
 * once the assignment and the plan have both arrived. Tapping the share card requests cash-out
 * tiers, then a background image, then shows a poster dialog; a successful share calls
 * planPunchOut, whose success reloads tasks and rewards. EventBus codes from other screens trigger
 * reloads or punch-outs here.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.RecommendAdapter;
import com.bradevik.banyuetan.adapter.TaskAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ExtraReward;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.TaskItem;
import com.bradevik.banyuetan.greendao.entity.PlanDuration;
import com.bradevik.banyuetan.listener.AppBarStateChangeListener;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.ShareManager;
import com.bradevik.banyuetan.presenter.StudyTaskPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.RewardClaimHelper;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IStudyTaskView;
import com.bradevik.banyuetan.widget.DialogView;
import com.bradevik.banyuetan.widget.RingProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习任务页面 V2
 */
public class StudyTaskActivityV2 extends BaseActivity<IStudyTaskView, StudyTaskPresenter> implements IStudyTaskView {

    /**
     * Log tag shared by the share and punch-out trace messages below.
     */
    private static final String TAG = "V2_SHARE";

    private PlanInfo mPlanInfo;
    private AssignmentInfo mAssignmentInfo;
    private CashOutInfo mCashOutInfo;
    /**
     * Comes from the intent; in non-today mode initData replaces it with resultPlanId, so every
     * later request and jump uses that value.
     */
    private int planId;
    /**
     * With resultPlanDetailId, this identifies the specific assignment record loaded when isToday
     * is false; missing extras read as 0.
     */
    private int resultPlanId;
    private int resultPlanDetailId;
    private String planTitle;
    /**
     * Chooses which presenter query loads the assignment, both at start and on every reload event;
     * defaults to true when the extra is absent.
     */
    private boolean isToday;
    private String limitShareTarget;
    /**
     * Stays 0 until findPlanDetailSuccess runs; it is passed to the course detail screen when a
     * COURSE card is tapped.
     */
    private int courseId;
    /**
     * Set to true only when event 1026, 1027 or 1035 arrives, and nothing here resets it; it gates
     * whether event 1029 may punch out.
     */
    private boolean isPunchOut;

    private String studyCircleName;
    private long startTime;
    private long endTime;
    private List<PlanDuration> planDurations;
    
    private RecommendAdapter mRecommendAdapter;
    private TaskAdapter mTaskAdapter;
    /**
     * Adapter position of the reward whose claim request is pending; -1 means no claim is pending.
     * It is set on an item click and consumed in getExtraTaskSuccess.
     */
    private int mClaimedPosition = -1;
    /**
     * Name shown in the reward dialog after a claim succeeds; it is overwritten on the next click,
     * not cleared.
     */
    private String mClaimedTaskName;

    // 控件
    private ImageButton mBtnBack;
    private TextView mTvTitle;
    private TextView mTvDayNumber;
    private TextView mTvProgressLabel;
    private RingProgressView mRingProgressView;
    private TextView mTvTipLine1;
    private TextView mTvPlanName;
    private TextView mTvPunchRules;
    private TextView mTvPunchCalendar;
    private RecyclerView mRvRecommendList;
    private LinearLayout mLlRecommendContainer;
    private RecyclerView mRvTaskList;
    
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;

    /**
     * Opts into EventBus delivery through the base class; onReceiveEvent handles the codes.
     */
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_task_v2);
    }

    @Override
    protected void initViews() {
        addStatusBar(false);
        
        // Views are looked up before the init helpers below, because those helpers dereference
        // mRvRecommendList, mAppBarLayout, mToolbar, mTvTitle and mBtnBack.
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDayNumber = findViewById(R.id.tv_day_number);
        mTvProgressLabel = findViewById(R.id.tv_progress_label);
        mRingProgressView = findViewById(R.id.ring_progress_view);
        mTvTipLine1 = findViewById(R.id.tv_tip_line1);
        mTvPlanName = findViewById(R.id.tv_plan_name);
        mTvPunchRules = findViewById(R.id.tv_punch_rules);
        mTvPunchCalendar = findViewById(R.id.tv_punch_calendar);
        mRvRecommendList = findViewById(R.id.rv_recommend_list);
        mLlRecommendContainer = findViewById(R.id.ll_recommend_container);
        mRvTaskList = findViewById(R.id.rv_task_list);
        
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mToolbar = findViewById(R.id.toolbar);
        
        initRecommendList();
        initToolbarScrollListener();

        // A missing int extra reads as 0. The key "planDetailId" fills resultPlanDetailId.
        planId = getIntent().getIntExtra("planId", 0);
        planTitle = getIntent().getStringExtra("planTitle");
        isToday = getIntent().getBooleanExtra("isToday", true);
        resultPlanId = getIntent().getIntExtra("resultPlanId", 0);
        resultPlanDetailId = getIntent().getIntExtra("planDetailId", 0);
    }

    @Override
    protected void initData() {
        // Records when the page started loading data.
        startTime = System.currentTimeMillis();
        // Today mode asks by planId. Otherwise the exact record is fetched, and planId is then set
        // to resultPlanId so getExtraTaskList below and all later calls target that plan. For
        // example, missing planId (0) and resultPlanId 42 give planId 42.
        if (isToday) {
            mPresenter.findTodayAssignment(planId);
        } else {
            mPresenter.findAssignmentInfoDetail(resultPlanId, resultPlanDetailId);
            this.planId = this.resultPlanId;
        }
        mPresenter.getExtraTaskList(planId);
    }

    @Override
    protected void initListener() {
        // The null checks let the layout omit these views without crashing.
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(v -> finish());
        }
        
        if (mTvPunchRules != null) {
            mTvPunchRules.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("planId", planId);
                // Sends "1" only when the plan has loaded and getIsnewplan() is 1; before
                // findPlanDetailSuccess runs it always sends "0".
                bundle.putString("isNewPlan", mPlanInfo != null && mPlanInfo.getIsnewplan() == 1 ? "1" : "0");
                JumpUtils.goNext(this, RuleDetailActivity.class, "bundle", bundle, false);
            });
        }

        if (mTvPunchCalendar != null) {
            mTvPunchCalendar.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // Prefers resultPlanId when it is positive. planInfo may still be null if the plan
                // detail has not arrived yet.
                bundle.putInt("planId", resultPlanId > 0 ? resultPlanId : planId);
                bundle.putSerializable("planInfo", mPlanInfo);
                bundle.putBoolean("fromTask", true);
                JumpUtils.goNext(this, ClockCalendarActivityV2.class, "bundle", bundle, false);
            });
        }
    }

    @Override
    public StudyTaskPresenter createPresenter() {
        return new StudyTaskPresenter(this);
    }

    @Override
    public void findTodayAssignmentSuccess(AssignmentInfo assignmentInfo) {
        // The assignment is stored before the plan is requested, because findPlanDetailSuccess
        // reads mAssignmentInfo's sortid to fill the day number.
        this.mAssignmentInfo = assignmentInfo;
        mPresenter.findPlanDetail(planId);
        renderTaskList(assignmentInfo);
    }

    @Override
    public void findAssignmentInfoDetail(AssignmentInfo assignmentInfo) {
        // Same ordering as the today path: store first, then request the plan, then render the
        // cards.
        this.mAssignmentInfo = assignmentInfo;
        mPresenter.findPlanDetail(planId);
        renderTaskList(assignmentInfo);
    }
    
    @Override
    public void findPlanDetailSuccess(PlanInfo planInfo) {
        // Runs after each assignment load. It caches the plan, course id and share target for
        // later clicks, then fills the header.
        this.mPlanInfo = planInfo;
        this.courseId = planInfo.getCourseid();
        this.limitShareTarget = planInfo.getLimitsharetarget();
        
        mTvPlanName.setText("《" + planInfo.getTitle() + "》");
        
        int currentCount = planInfo.getLearnrecnum();
        int totalCount = planInfo.getDaycount();
        
        // The day number is only replaced when sortid is positive; otherwise the view keeps its
        // earlier text.
        if (mAssignmentInfo != null && mAssignmentInfo.getSortid() > 0) {
            mTvDayNumber.setText(String.valueOf(mAssignmentInfo.getSortid()));
        }
        
        mTvProgressLabel.setText("已完成 " + currentCount + " / " + totalCount);
        // Example: learnrecnum 3 and daycount 10 give 30f. When daycount is 0 the ring is left
        // untouched, which avoids dividing by zero.
        if (mRingProgressView != null && totalCount > 0) {
            float percent = (currentCount * 100f) / totalCount;
            mRingProgressView.setProgress(percent);
        }
        
        updateShareButton();
    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo) {
        studyCircleName = studyCircleInfo.getName();
    }

    @Override
    public void getExtraTaskListSuccess(List<ExtraReward> list) {
        updateRecommendList(list);
    }
    
    @Override
    public void planPunchOutSuccess(AssignmentInfo assignmentInfo) {
        // Called when the presenter reports a successful punch-out; it logs the returned status.
        LogUtils.e(TAG, "planPunchOutSuccess, status = " + assignmentInfo.getStatus());
        UIHelper.showToast("打卡成功");
        
        // Code 1028 is also handled by this activity's own onReceiveEvent, which reloads the
        // assignment on top of the local render below.
        EventBusUtils.post(new EventMessage<>(1028));
        
        this.mAssignmentInfo = assignmentInfo;
        // The returned assignment replaces the cached one, so the share card can move to SHARED
        // when its status is 5.
        renderTaskList(assignmentInfo);
        updateShareButton();
        // Rewards are fetched again so the list reflects the state after punching out.
        mPresenter.getExtraTaskList(planId);
    }

    @Override
    public void getExtraTaskSuccess() {
        // The dialog uses the name saved at click time. The item is then marked received locally,
        // and the position is reset to -1, before the refetch replaces the list.
        if (mClaimedTaskName != null && !mClaimedTaskName.isEmpty()) {
            RewardClaimHelper.showClaimRewardDialog(StudyTaskActivityV2.this, mClaimedTaskName);
        }
        if (mClaimedPosition >= 0) {
            mRecommendAdapter.updateItemReceived(mClaimedPosition);
            mClaimedPosition = -1;
        }
        mPresenter.getExtraTaskList(planId);
    }

    @Override
    public void getShareBackgroundSuccess(ShareBackgroundInfo shareInfo) {
        // A null response shows nothing. Otherwise the image URL is resolved through
        // Tools.getSourceUrl before the dialog opens.
        if (shareInfo != null) {
            String bgImageUrl = Tools.getSourceUrl(shareInfo.getImageurl());
            showPosterShareDialog(bgImageUrl);
        }
    }

    @Override
    public void getCashOutSuccess(CashOutInfo cashOutInfo) {
        // Second step of the share chain: cash-out tiers are cached for the incentive card, then
        // the poster background is requested using planId as a string.
        this.mCashOutInfo = cashOutInfo;
        mPresenter.getShareBackground(planId + ""); // 拉取背景图
    }
    
    /**
     * Builds the bottom poster dialog. It fills the incentive card from mCashOutInfo, loads the
     * background, and wires four share buttons; each button captures haibaoLayout and then
     * dismisses the dialog.
     */
    private void showPosterShareDialog(String imageUrl) {
        DialogView dialog = DialogManager.getInstance().initView(this, R.layout.dialog_share_poster_v2,
                R.style.Theme_Dialog, Gravity.BOTTOM, 1);
        ImageView iv_poster = dialog.findViewById(R.id.iv_poster);
        View haibaoLayout = dialog.findViewById(R.id.haibaoLayout);
        View btn_friend = dialog.findViewById(R.id.btn_friend);
        View btn_wechat = dialog.findViewById(R.id.btn_wechat);
        View btn_qqzone = dialog.findViewById(R.id.btn_qqzone);
        View btn_qq = dialog.findViewById(R.id.btn_qq);
        View tv_close = dialog.findViewById(R.id.tv_close);
        View tv_submit = dialog.findViewById(R.id.tv_submit);
        
        View ll_incentive_card = dialog.findViewById(R.id.ll_incentive_card);
        TextView tv_incentive_text = dialog.findViewById(R.id.tv_incentive_text);
        TextView tv_incentive_amount = dialog.findViewById(R.id.tv_incentive_amount);
        
        // The card is shown only for the first unsatisfied tier in list order. Example: tiers
        // [satisfied, unsatisfied with diffDays 3, checkinDays 14, amount 5.0] show "再连续打卡 3 天解锁
        // 14 天档，可多得" and "¥5.00". If every tier is satisfied, or the list is empty, the card is
        // hidden.
        if (ll_incentive_card != null && mCashOutInfo != null) {
            List<CashOutInfo.TierInfo> tiers = mCashOutInfo.getTiers();
            boolean showIncentive = false;
            if (tiers != null && !tiers.isEmpty()) {
                // 找到第一个不满足的阶梯
                CashOutInfo.TierInfo unsatisfiedTier = null;
                for (CashOutInfo.TierInfo tier : tiers) {
                    if (!tier.isSatisfied()) {
                        unsatisfiedTier = tier;
                        break;
                    }
                }
                
                if (unsatisfiedTier != null) {
                    showIncentive = true;
                    tv_incentive_text.setText("再连续打卡 " + unsatisfiedTier.getDiffDays() + " 天解锁 " + unsatisfiedTier.getCheckinDays() + " 天档，可多得");
                    // The amount is always printed with two decimals using the default locale's
                    // format.
                    tv_incentive_amount.setText("¥" + String.format("%.2f", unsatisfiedTier.getAmount()));
                }
            }
            ll_incentive_card.setVisibility(showIncentive ? View.VISIBLE : View.GONE);
        } else {
            ll_incentive_card.setVisibility(View.GONE);
        }
        
        // The poster background loads asynchronously, so a share captures whatever haibaoLayout
        // has rendered at the moment of the tap.
        GlideHelper.loadBitmap(this, imageUrl, iv_poster, GlideHelper.getBannerOptions());
        
        // Close and submit both just dismiss; neither shares nor punches out.
        tv_close.setOnClickListener(v -> dialog.dismiss());
        tv_submit.setOnClickListener(v -> dialog.dismiss());
        
        // The capture in sharePosterImage runs before dismiss, while haibaoLayout is still
        // attached and drawn.
        btn_friend.setOnClickListener(v -> {
            sharePosterImage(SHARE_MEDIA.WEIXIN_CIRCLE, haibaoLayout);
            dialog.dismiss();
        });
        
        btn_wechat.setOnClickListener(v -> {
            sharePosterImage(SHARE_MEDIA.WEIXIN, haibaoLayout);
            dialog.dismiss();
        });
        
        btn_qqzone.setOnClickListener(v -> {
            sharePosterImage(SHARE_MEDIA.QZONE, haibaoLayout);
            dialog.dismiss();
        });
        
        btn_qq.setOnClickListener(v -> {
            sharePosterImage(SHARE_MEDIA.QQ, haibaoLayout);
            dialog.dismiss();
        });
        
        // The window can be null before show, so animations and the fullscreen flag are only
        // applied when it exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimBottomPopup);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.show();
    }

    private void sharePosterImage(SHARE_MEDIA shareMedia, View contentView) {
        // Renders the given view to a bitmap; a null result aborts with a toast and no share.
        Bitmap shareBitmap = Tools.captureView(contentView);
        if (shareBitmap == null) {
            UIHelper.showToast("图片加载失败");
            return;
        }
        
        // Sends the bitmap to the chosen platform. Only onResult leads to a punch-out; errors and
        // cancels just show a toast.
        ShareManager.Instance().shareBitmap(this, shareBitmap, shareMedia, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {}
            
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                LogUtils.e(TAG, "sharePosterImage onResult, share_media = " + share_media);
                UIHelper.showToast("分享成功!");
                
                // Maps the platform to the numeric share target sent to planPunchOut; any platform
                // not listed stays 0. SINA maps to 3 although the dialog has no button for it.
                int shareTarget = 0;
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    shareTarget = 1;
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    shareTarget = 2; // 朋友圈
                } else if (share_media == SHARE_MEDIA.SINA) {
                    shareTarget = 3; // 微博
                } else if (share_media == SHARE_MEDIA.QQ) {
                    shareTarget = 4; // QQ
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    shareTarget = 5; // QQZone
                }
                
                // 直接调用打卡接口
                LogUtils.e(TAG, "calling planPunchOut directly, planId = " + planId + ", plandetailid = " + mAssignmentInfo.getPlandetailid() + ", shareTarget = " + shareTarget);
                // The punch-out uses mAssignmentInfo, which handleShareClick required to be
                // non-null before starting this chain.
                mPresenter.planPunchOut(planId, mAssignmentInfo.getPlandetailid(), shareTarget);
            }
            
            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                UIHelper.showToast("分享失败!");
            }
            
            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                UIHelper.showToast("分享取消!");
            }
        });
    }

    /**
     * Alternative share path through the system chooser. It saves the captured poster as a PNG in
     * the cache directory, exposes it through FileProvider, and returns through onActivityResult
     * with request code 1001.
     */
    private void sharePosterToSystem(View contentView, String shareText) {
        Bitmap shareBitmap = Tools.captureView(contentView);
        if (shareBitmap == null) {
            UIHelper.showToast("图片加载失败");
            return;
        }
        
        // Each call writes a new file named by the current time in milliseconds, so earlier
        // posters are not overwritten.
        File shareDir = new File(getCacheDir(), "share_poster_" + System.currentTimeMillis() + ".png");
        // A failure while writing shows a toast and stops before any intent is built.
        try {
            FileOutputStream fos = new FileOutputStream(shareDir);
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            UIHelper.showToast("图片保存失败");
            return;
        }
        
        // The authority is the package name plus ".fileprovider"; it must match the provider
        // declared for this app, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".fileprovider", 
                shareDir
        );
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        
        // Request code 1001 is what onActivityResult matches to trigger the punch-out event.
        startActivityForResult(Intent.createChooser(shareIntent, shareText), 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled chooser, posts 1057, which onReceiveEvent turns
        // into a punch-out with share target 0.
        if (requestCode == 1001) {
            // 从系统分享回来，发送触发系统分享后直接打卡的通知
            // 借用 PLAN_REFRESH_TASK 作为触发
            EventBusUtils.post(new EventMessage<>(1057));
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        LogUtils.e(TAG, "onReceiveEvent, code = " + event.getCode());
        // Codes 1026, 1027 and 1035 mark the page as having started a punch-out and reload the
        // assignment in the current mode.
        if (event.getCode() == 1026 || event.getCode() == 1027 || event.getCode() == 1035) {
            isPunchOut = true;
            if (isToday)
                mPresenter.findTodayAssignment(planId);
            else
                mPresenter.findAssignmentInfoDetail(resultPlanId, this.resultPlanDetailId);
        } else if (event.getCode() == 1029 && isPunchOut) {
            // The event's data is cast to Integer and unboxed as the share target for the
            // punch-out.
            int shareTarget = (Integer) event.getData();
            mPresenter.planPunchOut(planId, mAssignmentInfo.getPlandetailid(), shareTarget);
        } else if (event.getCode() == 1028) {
            if (isToday)
                mPresenter.findTodayAssignment(planId);
            else
                mPresenter.findAssignmentInfoDetail(resultPlanId, resultPlanDetailId);
        } else if (event.getCode() == 1057) {
            // 1057 punches out directly with share target 0 when an assignment is cached; without
            // one it only reloads, and no punch-out follows.
            LogUtils.e(TAG, "PLAN_REFRESH_TASK received, mAssignmentInfo = " + (mAssignmentInfo != null) + ", isToday = " + isToday);
            // 系统分享回调 -> 触发直接打卡！
            if (mAssignmentInfo != null) {
                LogUtils.e(TAG, "calling planPunchOut, planId = " + planId + ", plandetailid = " + mAssignmentInfo.getPlandetailid());
                mPresenter.planPunchOut(planId, mAssignmentInfo.getPlandetailid(), 0);
            } else {
                if (isToday) {
                    mPresenter.findTodayAssignment(planId);
                } else {
                    mPresenter.findAssignmentInfoDetail(resultPlanId, resultPlanDetailId);
                }
            }
        }
    }

    /**
     * Builds cards in a fixed order: xc course, xc exercise, zx exercise, sl course, sl exercise,
     * news practice, diary, and then the share card, which is always appended. A 0 id means that
     * task is absent that day. An empty title falls back to the default task name.
     */
    private List<TaskItem> convertToTaskList(AssignmentInfo info) {
        List<TaskItem> list = new ArrayList<>();
        
        String titleOne = StringUtils.isEmpty(info.getTitleone()) ? "任务一" : info.getTitleone();
        String titleTwo = StringUtils.isEmpty(info.getTitletwo()) ? "任务二" : info.getTitletwo();
        String titleThree = StringUtils.isEmpty(info.getTitlethree()) ? "任务三" : info.getTitlethree();
        String titleFour = StringUtils.isEmpty(info.getTitlefour()) ? "任务四" : info.getTitlefour();

        // 行测听课
        if (info.getCoursehourxc() != 0) {
            TaskItem item = new TaskItem();
            item.setTaskType(TaskItem.TaskType.COURSE);
            item.setTitle(titleOne);
            item.setSubtitle(info.getCoursehourtitlexc());
            // A course status of 0 means in progress, showing the minutes watched; any other value
            // means completed and shows "已达标".
            item.setThirdTitle(info.getCoursehourstatusxc() == 0 ? "已学习" + info.getCoursehourviewtimexc() + "分钟" : "已达标");
            item.setIconResId(R.mipmap.icon_kcxx);
            item.setCourseHourId(info.getCoursehourxc());
            item.setViewTime(info.getCoursehourviewtimexc());
            item.setTaskStatus(info.getCoursehourstatusxc() == 0 ? TaskItem.TaskStatus.IN_PROGRESS : TaskItem.TaskStatus.COMPLETED);
            list.add(item);
        }
        
        // 配套练习-行测
        if (info.getQuestionbankxc() != 0) {
            TaskItem item = new TaskItem();
            item.setTaskType(TaskItem.TaskType.EXERCISE_PTB);
            item.setTitle(titleOne);
            item.setSubtitle("配套练习题" + info.getQuestionbankcountxc() + "道");
            item.setThirdTitle("行测配套练习");
            item.setIconResId(R.mipmap.icon_ptlx);
            item.setBankId(info.getQuestionbankxc());
            item.setPlanBankType("xc");
            item.setPaperNo(info.getQuestionbankpapernoxc());
            item.setCount(info.getQuestionbankcountxc());
            // An exercise counts as completed exactly when its paper number is non-empty;
            // onTaskClick uses the same paper number to open the report.
            item.setTaskStatus(StringUtils.isEmpty(info.getQuestionbankpapernoxc()) ? TaskItem.TaskStatus.IN_PROGRESS : TaskItem.TaskStatus.COMPLETED);
            list.add(item);
        }
        
        // 配套练习-自选
        if (info.getQuestionbankzx() != 0) {
            TaskItem item = new TaskItem();
            item.setTaskType(TaskItem.TaskType.EXERCISE_ZX);
            item.setTitle(titleOne);
            item.setSubtitle("自选练习题" + info.getQuestionbankcountzx() + "道");
            item.setThirdTitle("自选练习");
            item.setIconResId(R.mipmap.icon_ptlx);
            item.setBankId(info.getQuestionbankzx());
            item.setPlanBankType("zx");
            item.setPaperNo(info.getQuestionbankpapernozx());
            item.setCount(info.getQuestionbankcountzx());
            item.setTaskStatus(StringUtils.isEmpty(info.getQuestionbankpapernozx()) ? TaskItem.TaskStatus.IN_PROGRESS : TaskItem.TaskStatus.COMPLETED);
            list.add(item);
        }

        // 申论听课
        if (info.getCoursehoursl() != 0) {
            TaskItem item = new TaskItem();
            item.setTaskType(TaskItem.TaskType.COURSE);
            item.setTitle(titleTwo);
            item.setSubtitle(info.getCoursehourtitlesl());
            item.setThirdTitle(info.getCoursehourstatussl() == 0 ? "已学习" + info.getCoursehourviewtimesl() + "分钟" : "已达标");
            item.setIconResId(R.mipmap.icon_kcxx);
            item.setCourseHourId(info.getCoursehoursl());
            item.setViewTime(info.getCoursehourviewtimesl());
            item.setTaskStatus(info.getCoursehourstatussl() == 0 ? TaskItem.TaskStatus.IN_PROGRESS : TaskItem.TaskStatus.COMPLETED);
            list.add(item);
        }
        
        // 配套练习-申论
        if (info.getQuestionbanksl() != 0) {
            TaskItem item = new TaskItem();
            item.setTaskType(TaskItem.TaskType.EXERCISE_PTB);
            item.setTitle(titleTwo);
            item.setSubtitle("配套练习题" + info.getQuestionbankcountsl() + "道");
            item.setThirdTitle("申论配套练习");
            item.setIconResId(R.mipmap.icon_ptlx);
            item.setBankId(info.getQuestionbanksl());
            item.setPlanBankType("sl");
            item.setPaperNo(info.getQuestionbankpapernosl());
            item.setCount(info.getQuestionbankcountsl());
            item.setTaskStatus(StringUtils.isEmpty(info.getQuestionbankpapernosl()) ? TaskItem.TaskStatus.IN_PROGRESS : TaskItem.TaskStatus.COMPLETED);
            list.add(item);
        }

        // 时政练习
        if (info.getNewspracticeid() != 0) {
            TaskItem item = new TaskItem();
            item.setTaskType(TaskItem.TaskType.EXERCISE_SZ);
            item.setTitle(titleThree);
            item.setSubtitle("时政测验中心");
            item.setThirdTitle("时政练习");
            item.setIconResId(R.mipmap.icon_szkd);
            item.setBankId(info.getNewspracticeid());
            item.setPlanBankType("sz");
            item.setPaperNo(info.getNewspracticepaperno());
            item.setCount(info.getNewspracticecount());
            item.setTaskStatus(StringUtils.isEmpty(info.getNewspracticepaperno()) ? TaskItem.TaskStatus.IN_PROGRESS : TaskItem.TaskStatus.COMPLETED);
            list.add(item);
        }
        
        // 学习日记
        if (info.getBarsubjectid() != 0) {
            TaskItem item = new TaskItem();
            item.setTaskType(TaskItem.TaskType.DIARY);
            // For the diary, the title comes from the subject name, and titleFour becomes the
            // subtitle.
            item.setTitle(info.getBarsubjectname());
            item.setSubtitle(titleFour);
            item.setThirdTitle("写日记");
            item.setIconResId(R.mipmap.icon_dzs);
            item.setBarId(info.getBarid());
            item.setSubjectId(info.getBarsubjectid());
            
            // Diary status 0 to 3 maps to in progress, pending audit, qualified and unqualified;
            // any other value is treated as in progress.
            switch (info.getDiarystaus()) {
                case 0:
                    item.setTaskStatus(TaskItem.TaskStatus.IN_PROGRESS);
                    break;
                case 1:
                    item.setTaskStatus(TaskItem.TaskStatus.PENDING_AUDIT);
                    break;
                case 2:
                    item.setTaskStatus(TaskItem.TaskStatus.QUALIFIED);
                    break;
                case 3:
                    item.setTaskStatus(TaskItem.TaskStatus.UNQUALIFIED);
                    break;
                default:
                    item.setTaskStatus(TaskItem.TaskStatus.IN_PROGRESS);
            }
            list.add(item);
        }
        
        // 分享打卡
        TaskItem shareItem = new TaskItem();
        shareItem.setTaskType(TaskItem.TaskType.SHARE);
        shareItem.setTitle("分享打卡");
        shareItem.setSubtitle("打卡完成后，记得回来检查哦");
        shareItem.setIconResId(R.mipmap.icon_share_go);
        // Status 5 means already shared. Otherwise the card is actionable only when every present
        // task passes checkAllTasksCompleted, and shows NOT_START when any task is still open.
        if (info.getStatus() == 5) {
            shareItem.setTaskStatus(TaskItem.TaskStatus.SHARED);
        } else if (checkAllTasksCompleted(info)) {
            shareItem.setTaskStatus(TaskItem.TaskStatus.IN_PROGRESS);
        } else {
            shareItem.setTaskStatus(TaskItem.TaskStatus.NOT_START);
        }
        list.add(shareItem);
        
        return list;
    }

    /**
     * Uses the same completion rules as the card statuses. A diary passes for any status other
     * than 0, including pending audit or unqualified. An assignment with no tasks at all returns
     * true.
     */
    private boolean checkAllTasksCompleted(AssignmentInfo info) {
        if (info.getCoursehourxc() != 0 && info.getCoursehourstatusxc() == 0) return false;
        if (info.getCoursehoursl() != 0 && info.getCoursehourstatussl() == 0) return false;
        if (info.getQuestionbankxc() != 0 && StringUtils.isEmpty(info.getQuestionbankpapernoxc())) return false;
        if (info.getQuestionbanksl() != 0 && StringUtils.isEmpty(info.getQuestionbankpapernosl())) return false;
        if (info.getQuestionbankzx() != 0 && StringUtils.isEmpty(info.getQuestionbankpapernozx())) return false;
        if (info.getNewspracticeid() != 0 && StringUtils.isEmpty(info.getNewspracticepaperno())) return false;
        if (info.getBarsubjectid() != 0 && info.getDiarystaus() == 0) return false;
        return true;
    }

    private void initRecommendList() {
        // Builds the adapter only once. Nested scrolling is turned off so the list scrolls with
        // its parent instead of on its own.
        if (mRecommendAdapter == null) {
            mRecommendAdapter = new RecommendAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setAutoMeasureEnabled(true);
            mRvRecommendList.setLayoutManager(layoutManager);
            mRvRecommendList.setAdapter(mRecommendAdapter);
            mRvRecommendList.setNestedScrollingEnabled(false);
            
            // The position and name are saved before the claim request, because
            // getExtraTaskSuccess needs them when the response arrives.
            mRecommendAdapter.setOnItemClickListener((extraReward, position) -> {
                mClaimedPosition = position;
                mClaimedTaskName = extraReward.getExtraCourseName();
                mPresenter.getExtraTask(planId, extraReward.getExtraCourseId());
            });
        }
    }

    private void initToolbarScrollListener() {
        // Every app bar state applies the same white toolbar, black title and black back icon, so
        // scrolling never changes the look.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // 所有状态下均使用白色背景、黑色标题与返回图标
                mToolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
                mTvTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBtnBack.setVisibility(View.VISIBLE);
                mBtnBack.setColorFilter(Color.argb(255, 0, 0, 0));
            }
        });
    }

    private void updateRecommendList(List<ExtraReward> list) {
        // A null or empty list hides the whole recommend section and leaves the adapter's old data
        // in place.
        if (list == null || list.isEmpty()) {
            mLlRecommendContainer.setVisibility(View.GONE);
            return;
        }
        
        mLlRecommendContainer.setVisibility(View.VISIBLE);
        mRvRecommendList.setVisibility(View.VISIBLE);
        mRecommendAdapter.setData(list);
        
        // 简单计算 ItemCount * itemViewHeight 触发布局
        mRvRecommendList.post(() -> {
            int count = list.size();
            if (count > 0) {
                View child = mRvRecommendList.getChildAt(0);
                if (child != null) {
                    int height = child.getHeight() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                    int totalHeight = height * count;
                    mRvRecommendList.getLayoutParams().height = totalHeight;
                    mRvRecommendList.requestLayout();
                }
            }
        });
    }

    /**
     * Creates the adapter and the two-column grid on the first call only; later calls just replace
     * the cards with a fresh conversion of info.
     */
    private void renderTaskList(AssignmentInfo info) {
        if (mTaskAdapter == null) {
            mTaskAdapter = new TaskAdapter();
            
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<TaskItem> currentList = mTaskAdapter.getData();
                    // When the card count is odd, the last card spans both columns. Example: with
                    // 5 cards, positions 0 to 3 sit in pairs and position 4, the share card, fills
                    // the row.
                    if (currentList != null && currentList.size() % 2 != 0 && position == currentList.size() - 1) {
                        return 2;
                    }
                    return 1;
                }
            });
            mRvTaskList.setLayoutManager(gridLayoutManager);
            mRvTaskList.setAdapter(mTaskAdapter);
            
            mTaskAdapter.setOnTaskClickListener(this::onTaskClick);
        }
        
        List<TaskItem> taskItems = convertToTaskList(info);
        mTaskAdapter.setData(taskItems);
    }

    /**
     * Routes a tap by task type. COURSE opens course detail with the cached courseId. An exercise
     * opens its report when it has a paper number, or the answer screen when it does not. A diary
     * opens the editor unless it is QUALIFIED. SHARE starts the punch-out chain.
     */
    private void onTaskClick(TaskItem task, int position) {
        Bundle bundle = new Bundle();
        switch (task.getTaskType()) {
            case COURSE:
                bundle.putInt("courseId", courseId);
                bundle.putInt("courseHourId", (int) task.getCourseHourId());
                bundle.putBoolean("isPlan", true);
                JumpUtils.goNext(this, NewCourseDetailActivity.class, "bundle", bundle, false);
                break;
            case EXERCISE_PTB:
            case EXERCISE_ZX:
            case EXERCISE_SZ:
                if (!StringUtils.isEmpty(task.getPaperNo())) {
                    bundle.putString("paperNo", task.getPaperNo());
                    JumpUtils.goNext(StudyTaskActivityV2.this, PoliticsReportActivity.class, "bundle", bundle, false);
                    break;
                }
                // For an unanswered exercise, the answer screen gets the bank id, the bank type
                // ("xc", "zx", "sl" or "sz"), source 5, and the plan-detail id as a string.
                bundle.putInt("bankId", (int) task.getBankId());
                bundle.putString("planBankType", task.getPlanBankType());
                bundle.putInt("source", 5);
                bundle.putString("sourceId", mAssignmentInfo.getPlandetailid() + "");
                bundle.putInt("questionPaperType", 0);
                JumpUtils.goNext(StudyTaskActivityV2.this, AnswerActivity.class, "bundle", bundle, false);
                break;
            case DIARY:
                // studyCircleName stays null until findStudyCircleDetailSuccess runs.
                if (task.getTaskStatus() != TaskItem.TaskStatus.QUALIFIED) {
                    bundle.putInt("barId", (int) task.getBarId());
                    bundle.putInt("subjectId", (int) task.getSubjectId());
                    bundle.putString("studyCircleName", studyCircleName);
                    JumpUtils.goNext(this, PublishDiaryActivity.class, "bundle", bundle, false);
                }
                break;
            case SHARE:
                handleShareClick();
                break;
        }
    }
    
    private void handleShareClick() {
        // Does nothing, with no toast, until both the assignment and the plan have loaded.
        if (mAssignmentInfo == null || mPlanInfo == null) return;
        if (!checkAllTasksCompleted()) {
            UIHelper.showToast("当日任务未完成，不可打卡");
            return;
        }
        
        // V2: 直接请求 CashOutInfo 以处理激励金
        mPresenter.getCashOut(mPlanInfo.getPlanid() + "");
    }

    /**
     * Same rules as checkAllTasksCompleted(info), applied to the cached assignment; returns false
     * while nothing has loaded.
     */
    private boolean checkAllTasksCompleted() {
        if (mAssignmentInfo == null) return false;
        if (mAssignmentInfo.getCoursehourxc() != 0 && mAssignmentInfo.getCoursehourstatusxc() == 0) return false;
        if (mAssignmentInfo.getCoursehoursl() != 0 && mAssignmentInfo.getCoursehourstatussl() == 0) return false;
        if (mAssignmentInfo.getQuestionbankxc() != 0 && StringUtils.isEmpty(mAssignmentInfo.getQuestionbankpapernoxc())) return false;
        if (mAssignmentInfo.getQuestionbanksl() != 0 && StringUtils.isEmpty(mAssignmentInfo.getQuestionbankpapernosl())) return false;
        if (mAssignmentInfo.getQuestionbankzx() != 0 && StringUtils.isEmpty(mAssignmentInfo.getQuestionbankpapernozx())) return false;
        if (mAssignmentInfo.getNewspracticeid() != 0 && StringUtils.isEmpty(mAssignmentInfo.getNewspracticepaperno())) return false;
        if (mAssignmentInfo.getBarsubjectid() != 0 && mAssignmentInfo.getDiarystaus() == 0) return false;
        return true;
    }

    /**
     * Returns {completed, total}, with one extra slot for sharing that counts as done when status
     * is 5. A course counts as done only when its status equals 1. Example: an xc course with
     * status 1 and a diary with status 0, not yet shared, give {1, 3}.
     */
    private int[] getTaskCompletionCounts() {
        if (mAssignmentInfo == null) return new int[]{0, 0};
        int total = 0;
        int completed = 0;
        
        if (mAssignmentInfo.getCoursehourxc() != 0) { total++; if (mAssignmentInfo.getCoursehourstatusxc() == 1) completed++; }
        if (mAssignmentInfo.getCoursehoursl() != 0) { total++; if (mAssignmentInfo.getCoursehourstatussl() == 1) completed++; }
        if (mAssignmentInfo.getQuestionbankxc() != 0) { total++; if (!StringUtils.isEmpty(mAssignmentInfo.getQuestionbankpapernoxc())) completed++; }
        if (mAssignmentInfo.getQuestionbanksl() != 0) { total++; if (!StringUtils.isEmpty(mAssignmentInfo.getQuestionbankpapernosl())) completed++; }
        if (mAssignmentInfo.getQuestionbankzx() != 0) { total++; if (!StringUtils.isEmpty(mAssignmentInfo.getQuestionbankpapernozx())) completed++; }
        if (mAssignmentInfo.getNewspracticeid() != 0) { total++; if (!StringUtils.isEmpty(mAssignmentInfo.getNewspracticepaperno())) completed++; }
        if (mAssignmentInfo.getBarsubjectid() != 0) { total++; if (mAssignmentInfo.getDiarystaus() != 0) completed++; }
        
        total++; // 1 for share
        if (mAssignmentInfo.getStatus() == 5) {
            completed++;
        }
        return new int[]{completed, total};
    }

    @Override
    public void onBackPressed() {
        // Routed through finish so that back navigation also posts event 1056.
        finish();
    }

    @Override
    public void finish() {
        // Posts 1056 before closing on every exit path, including the toolbar back button.
        EventBusUtils.post(new EventMessage<>(1056));
        super.finish();
    }

    @Override
    protected void onDelayClick(View v) {
    }

    // Interface overrides
    @Override public void findPaperReportSuccess(PagerReport pagerReport) {}
    @Override public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {}
    @Override public void findTodayAssignmentFail() {}
    
    private void updateShareButton() {
    }
}
