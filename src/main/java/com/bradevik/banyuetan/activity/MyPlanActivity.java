/*
 * Shows the user's own plans and, below them, a recommended-plan list, both in lists that do not
 * scroll by themselves. The presenter's findMyPlan fills the first list through findMyPlanSuccess
 * and runs again when event 1028 arrives. Tapping a plan opens either the plan page or today's
 * study task, depending on its status. The explanation row opens a web page. Most other view
 * callbacks are left empty here.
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
import com.bradevik.banyuetan.adapter.PlanAdapter;
import com.bradevik.banyuetan.adapter.RecommendPlanAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.entity.TodayJobInfo;
import com.bradevik.banyuetan.presenter.MyPlanPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IMyPlanView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的计划
 */
public class MyPlanActivity extends BaseActivity<IMyPlanView, MyPlanPresenter> implements IMyPlanView {

    private ImageButton mLeftOperate;//返回
    private LinearLayout mLlInform;//计划说明
    private PlanAdapter planAdapter;//我的计划的adapter
    private RecommendPlanAdapter recommendPlanAdapter;//推荐计划adapter
    private List<PlanInfo> mPlanList = new ArrayList<>();
    /**
     * Backing list for the recommended-plan adapter, which holds plain strings.
     */
    private List<String> mRecommendPlanList = new ArrayList<>();

    @Override
    protected boolean isRegisteredEventBus() {
        // Subscribes to the event bus so that event 1028 can trigger a reload.
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_plan);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView title = (TextView) findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        title.setText("我的计划");
        mLlInform = (LinearLayout) findViewById(R.id.ll_inform);
        //我的计划
        RecyclerView rvMyPlan = (RecyclerView) findViewById(R.id.rv_my_plan);
        planAdapter = new PlanAdapter(mPlanList);
        // Vertical scrolling is turned off on this list, so its rows scroll only with whatever
        // holds the list.
        rvMyPlan.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvMyPlan.setAdapter(planAdapter);
        // Shown while mPlanList is empty.
        planAdapter.setEmptyView(R.layout.null_plan_item);
        //推荐计划
        RecyclerView rvRecommendPlan = (RecyclerView) findViewById(R.id.rv_recommend_plan);
        recommendPlanAdapter = new RecommendPlanAdapter(mRecommendPlanList);
        // The recommended list is also kept from scrolling vertically, like the plan list.
        rvRecommendPlan.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvRecommendPlan.setAdapter(recommendPlanAdapter);
        recommendPlanAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        // The result arrives in findMyPlanSuccess.
        mPresenter.findMyPlan();//获取我的计划数据
    }

    @Override
    protected void initListener() {
        mLlInform.setOnClickListener(new ClickListener());
        mLeftOperate.setOnClickListener(new ClickListener());
        planAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Both targets get planId and planTitle. A status other than 1 adds entryMode 1 and
            // opens PlanActivity, while status 1 adds isToday true and opens StudyTaskActivity.
            Bundle bundle = new Bundle();
            bundle.putInt("planId", mPlanList.get(position).getPlanid());
            bundle.putString("planTitle", mPlanList.get(position).getTitle());
            if (mPlanList.get(position).getStatus() != 1) {//未学习
                bundle.putInt("entryMode", 1);
                JumpUtils.goNext(MyPlanActivity.this, PlanActivity.class, "bundle", bundle, false);
            } else {//正在学习
                bundle.putBoolean("isToday", true);
                JumpUtils.goNext(MyPlanActivity.this, StudyTaskActivity.class, "bundle", bundle, false);
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        // Opens the explanation page, whose relative path is resolved by Tools.getSourceUrl, in
        // AIWebActivity under the title from R.string.plan_title.
        if (v.getId() == R.id.ll_inform) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.plan_title));
            bundle.putString("webUrl", Tools.getSourceUrl("share/clock/explain.html"));
            JumpUtils.goNext(this, AIWebActivity.class, "bundle", bundle, false);
        }
    }

    @Override
    public MyPlanPresenter createPresenter() {
        return new MyPlanPresenter(this);
    }

    @Override
    public void findMyPlanSuccess(List<PlanInfo> planInfoList) {
        // The same list object held by planAdapter is refilled in place, so the adapter sees the
        // new rows after notifyDataSetChanged.
        mPlanList.clear();
        mPlanList.addAll(planInfoList);
        planAdapter.notifyDataSetChanged();
    }

    @Override
    public void findNoPayPlan(List<RecommendPlanInfo> recommendPlanInfoList) {
        //不处理此方法
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        // Only code 1028 reloads the plans; other event codes are ignored.
        if (eventMessage.getCode() == 1028) {
            mPresenter.findMyPlan();
        }
    }

    @Override
    public void findPunchCardDay(int totalAmount) {
        //不处理此方法
    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {
        //不处理此方法
    }

    @Override
    public void cancelDiaryStarSuccess() {
        //不处理此方法
    }

    @Override
    public void findDataFail() {
        //不处理此方法
    }

    @Override
    public void findTopFiveDiary(List<DiaryInfo> diaryInfoList) {
        //不处理此方法
    }

    @Override
    public void findMyDiarySuccess(List<DiaryInfo> diaryInfoList) {
        //不处理此方法
    }

    @Override
    public void getPlanCompositiveSuccess(PlanCompositiveInfo planCompositiveInfo) {
        //不处理此方法
    }

    @Override
    public void findTodayJob(TodayJobInfo todayJobInfo) {
        //不处理此方法
    }

    @Override
    public void findAdSuccess(AdSpaceInfo adSpaceInfo) {
        //不处理此方法
    }

    @Override
    public void findAdListSuccess(List<AdInfo> adInfoList) {
        //不处理此方法
    }
}
