/*
 * Lists a plan's extra-reward courses and lets the user claim one. The plan comes in through the
 * intent. Each reward counts as unlocked once the plan's learnrecnum reaches the reward's
 * extraDays. Tapping a row remembers its name and asks the presenter to claim it. A successful
 * claim reloads the list and shows a claim dialog with the remembered name. initData relies on
 * planId having been read from the intent in initViews, because both the list request and the
 * claim request use it.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.RecommendAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ExtraReward;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.presenter.StudyTaskPresenter;
import com.bradevik.banyuetan.utils.RewardClaimHelper;
import com.bradevik.banyuetan.view.IStudyTaskView;

import java.util.List;

/**
 * Of the IStudyTaskView callbacks, only the extra-task list and the extra-task claim do any work
 * here; the other callbacks are left empty.
 */
public class ExtraRewardActivity extends BaseActivity<IStudyTaskView, StudyTaskPresenter> implements IStudyTaskView {

    private TextView tvTitle;

    private ImageButton ibBack;

    private PlanInfo planInfo;
    /**
     * Stays 0 when the intent carries no planInfo, and that 0 is then passed to both presenter
     * calls.
     */
    private int planId;

    private RecyclerView rvRecommendList;
    private RecommendAdapter mRecommendAdapter;
    private LinearLayout llRecommendContainer;
    private LinearLayout llEmpty;

    /**
     * Name of the most recently tapped reward, overwritten on every tap, so that
     * getExtraTaskSuccess can name it in the dialog.
     */
    private String lastClickedTaskName;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_extra_reward);
    }

    @Override
    protected void initViews() {
        ibBack = findViewById(R.id.header_layout_left_operate_ib);
        ibBack.setImageResource(R.mipmap.btn_back);
        ibBack.setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.header_layout_content_tv);

        rvRecommendList = findViewById(R.id.rv_recommend_list);
        llRecommendContainer = findViewById(R.id.ll_recommend_container);
        llEmpty = findViewById(R.id.ll_empty);

        // May be null when the extra is missing; the title is then not set, and every reward is
        // judged against a learnrecnum of 0.
        planInfo = (PlanInfo) getIntent().getSerializableExtra("planInfo");
        if (planInfo != null) {
            planId = planInfo.getPlanid();
            tvTitle.setText("额外奖励");
        }

        rvRecommendList.setLayoutManager(new LinearLayoutManager(this));
        mRecommendAdapter = new RecommendAdapter();
        rvRecommendList.setAdapter(mRecommendAdapter);
        // With nested scrolling off, the list does not scroll on its own; getExtraTaskListSuccess
        // instead sizes it tall enough to show every row.
        rvRecommendList.setNestedScrollingEnabled(false);
        // The tap sends the plan id and the reward's course id; the outcome arrives in
        // getExtraTaskSuccess, which reads the name stored here.
        mRecommendAdapter.setOnItemClickListener((extraReward, position) -> {
            lastClickedTaskName = extraReward.getExtraCourseName();
            mPresenter.getExtraTask(planId, extraReward.getExtraCourseId());
        });

        addStatusBar(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The same request is repeated after every successful claim so the rows reflect the new
        // state.
        mPresenter.getExtraTaskList(planId);
    }

    @Override
    public StudyTaskPresenter createPresenter() {
        return new StudyTaskPresenter(this);
    }

    @Override
    public void planPunchOutSuccess(AssignmentInfo assignmentInfo) {

    }

    @Override
    public void getExtraTaskListSuccess(List<ExtraReward> list) {
        // A null list is treated like an empty one, showing only the empty view.
        if (list == null || list.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            llRecommendContainer.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            llRecommendContainer.setVisibility(View.VISIBLE);
            // Example: learnrecnum 5 unlocks a reward with extraDays 3 but not one with extraDays
            // 7; without planInfo, only rewards with extraDays of 0 or less unlock.
            int learnRecNum = planInfo != null ? planInfo.getLearnrecnum() : 0;
            for (ExtraReward extraReward : list) {
                boolean isUnlock = learnRecNum >= extraReward.getExtraDays();
                extraReward.setUnlock(isUnlock);
            }
            mRecommendAdapter.setData(list);
            // Posted so it runs after the adapter's rows are laid out. The height is (first row
            // height + its bottom margin) × count, e.g. (120 + 16) × 4 = 544 px. Every row is
            // assumed to match the first, and the height is left unchanged when no child exists
            // yet.
            rvRecommendList.post(() -> {
                int itemCount = list.size();
                View firstItemView = rvRecommendList.getChildAt(0);
                if (firstItemView != null) {
                    int itemHeight = firstItemView.getHeight();
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) firstItemView.getLayoutParams();
                    itemHeight += params.bottomMargin;
                    int totalHeight = itemHeight * itemCount;
                    rvRecommendList.getLayoutParams().height = totalHeight;
                    rvRecommendList.requestLayout();
                }
            });
        }
    }

    @Override
    public void getExtraTaskSuccess() {
        // The list is reloaded even when no name was recorded; the dialog appears only when a
        // non-empty name was remembered from the tap.
        mPresenter.getExtraTaskList(planId);
        if (lastClickedTaskName != null && !lastClickedTaskName.isEmpty()) {
            RewardClaimHelper.showClaimRewardDialog(this, lastClickedTaskName);
        }
    }

    @Override
    public void findTodayAssignmentSuccess(AssignmentInfo assignmentInfo) {
    }

    @Override
    public void findTodayAssignmentFail() {
    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionInfo) {
    }

    @Override
    public void findAssignmentInfoDetail(AssignmentInfo assignmentInfo) {
    }

    @Override
    public void getShareBackgroundSuccess(ShareBackgroundInfo shareBackgroundInfo) {
    }

    @Override
    public void getCashOutSuccess(CashOutInfo cashOutInfo) {
    }

    @Override
    public void findPlanDetailSuccess(PlanInfo planInfo) {
    }

    @Override
    public void findPaperReportSuccess(PagerReport report) {
    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo) {
    }
}
