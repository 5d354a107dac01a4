/*
 * Shows the user's plans and the recommended plans on one refreshable screen, driven by
 * MyPlanPresenter through its V2 plan query. The recommended list is the scrolling outer
 * RecyclerView. When "Jump_Source" is 1, the user's plans sit in its header as a fixed,
 * non-scrolling list bound to PlanNewAdapter. The user's plans reload on pull-to-refresh, on an
 * activity result with MY_PLAN, or on an event with code 1056. Each reload clears mPlanList before
 * the presenter call, because findMyPlanSuccess only appends.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.NewRecommendPlanAdapter;
import com.bradevik.banyuetan.adapter.PlanNewAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.entity.TodayJobInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.presenter.MyPlanPresenter;
import com.bradevik.banyuetan.utils.DateUtil;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IMyPlanView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllPlanActivityV2 extends BaseActivity<IMyPlanView, MyPlanPresenter> implements IMyPlanView {
    private RecyclerView my_plan_rv,recomment_plan_rv;
    private List<PlanInfo> mPlanList=new ArrayList<>();
    private List<RecommendPlanInfo> mRecommendPlanList=new ArrayList<>();
    private PlanNewAdapter planAdapter;
    private NewRecommendPlanAdapter recommendPlanAdapter;
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    /**
     * Value of the "Jump_Source" extra. It selects both whether the header with the user's plans
     * exists and which title is shown.
     */
    private int type=0;
    private SmartRefreshLayout mRefreshLayout;
    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_plan_v2);
    }

    @Override
    protected void initViews() {
        mLeftOperate=findViewById(R.id.header_layout_left_operate_ib);
        mTvContent=findViewById(R.id.header_layout_content_tv);
        recomment_plan_rv=findViewById(R.id.recommend_plan_rv);
        mRefreshLayout=findViewById(R.id.refresh_layout);
        // Each request returns a complete list, so loading more is disabled and only
        // pull-to-refresh reloads.
        mRefreshLayout.setEnableLoadMore(false);
        // Built even when no header will hold it, so every reload path can notify it safely.
        planAdapter=new PlanNewAdapter(mPlanList,mActivity);
        recommendPlanAdapter=new NewRecommendPlanAdapter(mRecommendPlanList,this);
        recomment_plan_rv.setLayoutManager(new LinearLayoutManager(mActivity){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        recomment_plan_rv.setAdapter(recommendPlanAdapter);
        // Layout shown by the recommended adapter while its list has no rows.
        recommendPlanAdapter.setEmptyView(R.layout.null_plan_item);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        super.initData();
         type=getIntent().getIntExtra("Jump_Source",0);
        if(type==1){
           // The header with the user's plans is added only for source 1. For other values the
           // plan data is still requested but has no view.
           recommendPlanAdapter.setHeaderView(initHeader());
        }
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        if(type==1){
            mTvContent.setText("全部计划");
        }else if(type==0){
            mTvContent.setText("添加计划");
        }
        // Fetches the user's plans through findMyPlanV2 and the recommended plans separately; each
        // result comes back in its own callback.
        mPresenter.findMyPlanV2();
        mPresenter.findNoPayPlan();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLeftOperate.setOnClickListener(new ClickListener());
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                 // Clears both lists and notifies before refetching, since both result callbacks
                 // append and would otherwise repeat rows.
                 mPlanList.clear();
                 mRecommendPlanList.clear();
                 planAdapter.notifyDataSetChanged();
                 recommendPlanAdapter.notifyDataSetChanged();
                 mPresenter.findMyPlanV2();
                 mPresenter.findNoPayPlan();
            }
        });
    }

    @Override
    public MyPlanPresenter createPresenter() {
        return new MyPlanPresenter(this);
    }
    private View initHeader(){
        View view=View.inflate(mActivity,R.layout.header_all_plan,null);
        my_plan_rv=view.findViewById(R.id.my_plan_rv);
        my_plan_rv.setLayoutManager(new LinearLayoutManager(mActivity){
            @Override
            public boolean canScrollVertically() {
                // The inner list lives in the outer list's header, so its rows scroll with the
                // outer RecyclerView instead of scrolling on their own.
                return false;
            }
        });
        // Unlike the list in AllPlanActivity, this header list sets no item click listener and no
        // empty view here.
        my_plan_rv.setAdapter(planAdapter);
        return view;
    }
    @Override
    public void findMyPlanSuccess(List<PlanInfo> list) {
        List<PlanInfo> allList=new ArrayList<>();
        allList.addAll(list);
        // Sorts a copy of the incoming list by Numsort, later creation time first.
        Collections.sort(allList,new Numsort());
        // Two passes split the sorted list: status-1 plans first, then all others, each group in
        // date order. For example, [A status 2, B status 1] becomes [B, A].
        for(int i=0;i<allList.size();i++){
            if(allList.get(i).getStatus()==1){
                mPlanList.add(allList.get(i));
            }
        }
        for(int i=0;i<allList.size();i++){
            if(allList.get(i).getStatus()!=1){
                mPlanList.add(allList.get(i));
            }
        }
        planAdapter.notifyDataSetChanged();
    }
    /**
     * Comparator on creation time parsed as "yyyy-MM-dd HH:mm:ss". It compares the decimal text of
     * the two millisecond values with plan1 first, which gives descending order.
     */
    public class Numsort implements Comparator<PlanInfo> {
        @Override
        public int compare(PlanInfo plan,PlanInfo plan1) {
            String firstTime="";
            String secondTime="";
            firstTime+= DateUtil.stringToLong(plan.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
            secondTime+= DateUtil.stringToLong(plan1.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
            Log.e("compare",firstTime+";"+secondTime);
            return secondTime.compareTo(firstTime);
        }
    }
    @Override
    public void findNoPayPlan(List<RecommendPlanInfo> list) {
        // Stops the refresh spinner once the recommended list arrives, then appends the new rows.
        mRefreshLayout.finishRefresh();
        mRecommendPlanList.addAll(list);
        recommendPlanAdapter.notifyDataSetChanged();

    }

    @Override
    public void getPlanCompositiveSuccess(PlanCompositiveInfo planCompositiveInfo) {

    }

    @Override
    public void findDataFail() {
        // On failure the spinner is stopped too, so a failed refresh does not stay in the
        // refreshing state.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void findMyDiarySuccess(List<DiaryInfo> list) {

    }

    @Override
    public void findTopFiveDiary(List<DiaryInfo> list) {

    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }

    @Override
    public void findTodayJob(TodayJobInfo todayJobInfo) {

    }
    /**
     * Request code that onActivityResult compares against before reloading the user's plans.
     */
    private int MY_PLAN=101;

    @Override
    public void onReceiveEvent(EventMessage message) {
        // Event code 1056 triggers a reload of only the user's plans. The list is cleared first
        // because findMyPlanSuccess appends.
        if(message.getCode()==1056){
            mPlanList.clear();
            planAdapter.notifyDataSetChanged();
            mPresenter.findMyPlanV2();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returns true in the base class hook; the onReceiveEvent handler above depends on this.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code leaves the lists untouched.
        if(requestCode==MY_PLAN){
                mPlanList.clear();
                planAdapter.notifyDataSetChanged();
                mPresenter.findMyPlanV2();
        }
    }

    @Override
    public void findPunchCardDay(int i) {

    }

    @Override
    public void findAdSuccess(AdSpaceInfo adSpaceInfo) {

    }

    @Override
    public void findAdListSuccess(List<AdInfo> list) {

    }
    /**
     * Click handler for the back button. A click on the back button finishes this activity; any
     * other view is passed on to onDelayClick.
     */
    class ClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View v) {
            if(v.getId()==R.id.header_layout_left_operate_ib){
                AllPlanActivityV2.this.finish();
            }else{
                onDelayClick(v);
            }
        }
    }
}
