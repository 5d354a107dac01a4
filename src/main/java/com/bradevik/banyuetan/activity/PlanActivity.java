/*
 * Shows the assignments of one plan as a vertical list and opens a study task screen when an
 * unlocked item is tapped. The plan id, optional title and entry mode arrive as intent extras. The
 * presenter is asked for the assignments, and for the plan details only when no title was passed,
 * so the header can be filled from that reply. Replies come back through the IPlanView callbacks,
 * which refill the list shared with the adapter. The list reloads whenever a result returns here,
 * but the automatic scroll to the first assignment whose status is not 5 happens only on the first
 * load.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.PlanRecordAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ClickAndAwardResult;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.presenter.PlanPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IPlanView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:
 * task列表
 *
 */
public class PlanActivity extends BaseActivity<IPlanView, PlanPresenter> implements IPlanView {
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private RecyclerView mRvPlan;
    /**
     * Backing list handed to planRecordAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same instance.
     */
    private List<AssignmentInfo> mList = new ArrayList<>();
    private PlanRecordAdapter planRecordAdapter;

    /**
     * 入口方式
     */
    private int entryMode;
    /**
     * 计划id
     */
    private int planId;
    /**
     * 计划标题
     */
    private String planTitle;

    /**
     * Stays 0 until the first assignment list arrives, then becomes 1, so the auto scroll runs
     * once and later reloads keep the user's position.
     */
    private int isScroll = 0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back_o);
        mRvPlan = findViewById(R.id.rv_plan);
        planRecordAdapter = new PlanRecordAdapter(mList);
        mRvPlan.setLayoutManager(new LinearLayoutManager(this));
        mRvPlan.setAdapter(planRecordAdapter);
        // The empty layout shows whenever mList holds no items, including before the first reply.
        planRecordAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);

        // Missing extras give 0 for the id and mode and null for the title; a null or empty title
        // leads to the detail request below.
        planId = getIntent().getIntExtra("planId", 0);
        planTitle = getIntent().getStringExtra("planTitle");
        entryMode = getIntent().getIntExtra("entryMode", 0);
        if (!StringUtils.isEmpty(planTitle)) {
            mTvContent.setText(planTitle);
        } else {
            // The header text is set later by findPlanDetailSuccess.
            mPresenter.findPlanDetail(planId);
        }
    }

    @Override
    protected void initData() {
        mPresenter.findPlanAssignments(planId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        planRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only status 1 blocks the tap with a toast; any other status opens the task.
            if (mList.get(position).getStatus() == 1) {//未解锁
                UIHelper.showToast("未解锁");
            } else {
                // Both branches open StudyTaskActivity with the item's plan id, plan detail id and
                // isToday false; only entry modes other than 0 also pass planTitle, which is null
                // when no title extra was given.
                if (entryMode == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultPlanId", mList.get(position).getPlanid());
                    bundle.putInt("planDetailId", mList.get(position).getPlandetailid());
                    bundle.putBoolean("isToday", false);
                    JumpUtils.invokeActivity(this, StudyTaskActivity.class, "bundle", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultPlanId", mList.get(position).getPlanid());
                    bundle.putInt("planDetailId", mList.get(position).getPlandetailid());
                    bundle.putString("planTitle",planTitle);
                    bundle.putBoolean("isToday", false);
                    JumpUtils.invokeActivity(this, StudyTaskActivity.class, "bundle", bundle);
                }
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code so changes made on the task screen show up;
        // isScroll is already 1 here, so the list does not jump.
        mPresenter.findPlanAssignments(planId);
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter(this);
    }

    @Override
    public void findPlanAssignmentSuccess(List<AssignmentInfo> assignments) {
        mList.clear();
        mList.addAll(assignments);
        planRecordAdapter.notifyDataSetChanged();
        // Example: for statuses [5, 5, 2, 1] indexes 0 and 1 are skipped and the list scrolls to
        // index 2; if the list is empty or every status is 5, no scroll happens.
        if (isScroll == 0) {
            isScroll = 1;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getStatus() == 5) {
                    continue;
                }
                mRvPlan.scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void findPlanDetailSuccess(PlanInfo plan) {
        // Fills the header when the title was not passed in the intent.
        mTvContent.setText(plan.getTitle());
    }

    @Override
    public void findClickAndAwardListSuccess(ClickAndAwardResult clickAndAwardResult) {

    }

    @Override
    public void getCashOutSuccess(CashOutInfo cashOutInfo) {

    }

    @Override
    public void nowCashOutSuccess() {

    }

    @Override
    public void getShareBackgroundSuccess(ShareBackgroundInfo shareBackgroundInfo) {

    }
}
