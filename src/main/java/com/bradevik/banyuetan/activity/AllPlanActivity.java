/*
 * Shows the user's own plans and a list of recommended plans on one refreshable screen, loaded
 * through MyPlanPresenter, which calls back into the IMyPlanView methods here. The recommended
 * list is the outer RecyclerView; when the "Jump_Source" extra is 1, the user's plans become a
 * non-scrolling list inside that outer list's header. Both lists are plain fields that the
 * adapters read directly, and the result callbacks only append to them. For that reason, each
 * reload first clears the list and notifies the adapter, then asks the presenter again.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.MyUnfinishedPlanAdapter;
import com.bradevik.banyuetan.adapter.NewRecommendPlanAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.entity.TodayJobInfo;
import com.bradevik.banyuetan.presenter.MyPlanPresenter;
import com.bradevik.banyuetan.utils.DateUtil;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.IMyPlanView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllPlanActivity extends BaseActivity<IMyPlanView, MyPlanPresenter> implements IMyPlanView {
    /**
     * my_plan_rv is only assigned when initHeader runs, which happens only for type 1.
     */
    private RecyclerView my_plan_rv,recomment_plan_rv;
    private List<PlanInfo> mPlanList=new ArrayList<>();
    private List<RecommendPlanInfo> mRecommendPlanList=new ArrayList<>();
    private MyUnfinishedPlanAdapter planAdapter;
    private NewRecommendPlanAdapter recommendPlanAdapter;
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    /**
     * Source of this screen, from the "Jump_Source" extra: 1 shows the header with the user's
     * plans and the all-plans title, 0 shows the add-plan title, and any other value leaves the
     * title unchanged and adds no header.
     */
    private int type=0;
    private SmartRefreshLayout mRefreshLayout;
    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_plan);
    }

    @Override
    protected void initViews() {
        mLeftOperate=findViewById(R.id.header_layout_left_operate_ib);
        mTvContent=findViewById(R.id.header_layout_content_tv);
        recomment_plan_rv=findViewById(R.id.recommend_plan_rv);
        mRefreshLayout=findViewById(R.id.refresh_layout);
        // Both lists arrive whole from the presenter, so there are no pages to fetch; only
        // pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        // The plan adapter is created here even when it is never attached, so the refresh listener
        // and findMyPlanSuccess can notify it without a null check.
        planAdapter=new MyUnfinishedPlanAdapter(mPlanList);
        recommendPlanAdapter=new NewRecommendPlanAdapter(mRecommendPlanList,this);
        recomment_plan_rv.setLayoutManager(new LinearLayoutManager(mActivity){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        recomment_plan_rv.setAdapter(recommendPlanAdapter);
        // When the recommended list is empty, its adapter shows this layout instead of rows.
        recommendPlanAdapter.setEmptyView(R.layout.null_plan_item);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        super.initData();
         // Read here, not in initViews, because the header and title choices below depend on it.
         type=getIntent().getIntExtra("Jump_Source",0);
        if(type==1){
            recommendPlanAdapter.setHeaderView(initHeader());
        }
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        if(type==1){
            mTvContent.setText("全部计划");
        }else if(type==0){
            mTvContent.setText("添加计划");
        }
        // Two independent requests: the user's plans return through findMyPlanSuccess and the
        // recommended plans through findNoPayPlan, in either order.
        mPresenter.findMyPlan();
        mPresenter.findNoPayPlan();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLeftOperate.setOnClickListener(new ClickListener());
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                 // Both callbacks append rather than replace, so the lists are emptied and the
                 // adapters notified before refetching; otherwise each refresh would duplicate
                 // every row.
                 mPlanList.clear();
                 mRecommendPlanList.clear();
                 planAdapter.notifyDataSetChanged();
                 recommendPlanAdapter.notifyDataSetChanged();
                 mPresenter.findMyPlan();
                 mPresenter.findNoPayPlan();
            }
        });
    }

    @Override
    public MyPlanPresenter createPresenter() {
        return new MyPlanPresenter(this);
    }
    private View initHeader(){
        // The header is inflated with no parent; the recommended adapter attaches it when
        // setHeaderView is called in initData.
        View view=View.inflate(mActivity, R.layout.header_all_plan,null);
        my_plan_rv=view.findViewById(R.id.my_plan_rv);
        my_plan_rv.setLayoutManager(new LinearLayoutManager(mActivity){
            @Override
            public boolean canScrollVertically() {
                // The plan list sits inside the outer list's header, so it does not scroll by
                // itself; its rows move with the outer RecyclerView.
                return false;
            }
        });
        my_plan_rv.setAdapter(planAdapter);
        planAdapter.setEmptyView(R.layout.null_plan_item);
        planAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The plan status decides how PlanActivity is opened. Any status other than 1
                // starts it for a result with request code 289 and entryMode 1. Status 1 starts it
                // plainly, without entryMode.
                if(mPlanList.get(position).getStatus()!=1){
                   Bundle bundle=new Bundle();
                   bundle.putInt("planId",mPlanList.get(position).getPlanid());
                   bundle.putString("planTitle",mPlanList.get(position).getTitle());
                   bundle.putInt("entryMode",1);
                   JumpUtils.invokeActivity(mActivity, PlanActivity.class, "bundle", bundle, 289);
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putInt("planId",mPlanList.get(position).getPlanid());
                    bundle.putString("planTitle",mPlanList.get(position).getTitle());
                    JumpUtils.goNext(mActivity,PlanActivity.class,"bundle",bundle,false);
                }
            }
        });
        return view;
    }
    @Override
    public void findMyPlanSuccess(List<PlanInfo> list) {
        // Sorts a copy of the presenter's list, which keeps the list passed in unchanged.
        List<PlanInfo> allList=new ArrayList<>();
        allList.addAll(list);
        Collections.sort(allList,new Numsort());
        // First pass: appends every status-1 plan, in sorted order.
        for(int i=0;i<allList.size();i++){
            if(allList.get(i).getStatus()==1){
                mPlanList.add(allList.get(i));
            }
        }
        // Second pass: appends every other plan. Together the two passes put status 1 first, and
        // each group keeps its date order. For example, sorted [A status 0, B status 1, C status
        // 0] becomes [B, A, C].
        for(int i=0;i<allList.size();i++){
            if(allList.get(i).getStatus()!=1){
                mPlanList.add(allList.get(i));
            }
        }
        // mPlanList is not cleared here, so each caller clears it before asking the presenter.
        planAdapter.notifyDataSetChanged();
    }
    /**
     * Orders plans by creation time, later first, as text parsed with the "yyyy-MM-dd HH:mm:ss"
     * pattern.
     */
    public class Numsort implements Comparator<PlanInfo> {
        @Override
        public int compare(PlanInfo plan,PlanInfo plan1) {
            String firstTime="";
            String secondTime="";
            // Appending the long to an empty string turns the parsed time into its decimal text,
            // so the comparison below is between strings, not numbers.
            firstTime+= DateUtil.stringToLong(plan.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
            secondTime+= DateUtil.stringToLong(plan1.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
            Log.e("compare",firstTime+";"+secondTime);
            // The arguments are swapped to give descending order. With plan at "1700000000000" and
            // plan1 at "1600000000000", "16…".compareTo("17…") is negative, so the later plan
            // sorts first.
            return secondTime.compareTo(firstTime);
        }
    }
    @Override
    public void findNoPayPlan(List<RecommendPlanInfo> list) {
        // The pull-to-refresh spinner is stopped only when the recommended list arrives;
        // findMyPlanSuccess leaves it running.
        mRefreshLayout.finishRefresh();
        mRecommendPlanList.addAll(list);
        recommendPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPlanCompositiveSuccess(PlanCompositiveInfo planCompositiveInfo) {

    }

    @Override
    public void findDataFail() {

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
     * Request code checked in onActivityResult to decide whether the user's plans are reloaded.
     */
    private int MY_PLAN=101;
    private int NO_PAY_PLAN=102;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for MY_PLAN reloads the plans, and it clears mPlanList first because
        // findMyPlanSuccess appends.
        if(requestCode==MY_PLAN){
                mPlanList.clear();
                planAdapter.notifyDataSetChanged();
                mPresenter.findMyPlan();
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
}
