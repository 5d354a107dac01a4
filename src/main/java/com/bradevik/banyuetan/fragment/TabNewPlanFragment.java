/*
 * Drives the plan tab: summary counters, a short list of up to five plans and a two-page pager of
 * dynamics. loadData always builds the pager, then either requests the plan list and the plan
 * summary or, without a login, opens the login screen and sets mNeedRefreshAfterLogin. onResume
 * checks that flag and runs the same requests plus a refresh of the my-dynamic page once a login
 * exists. Pull-to-refresh and event code 1056 repeat the requests. findMyPlanSuccess filters,
 * sorts and caps the plans, and getPlanCompositiveSuccess formats the counters.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AllPlanActivityV2;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.adapter.PlanNewAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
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
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IMyPlanView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 新的计划tab
 */
public class TabNewPlanFragment extends BaseMvpFragment<IMyPlanView, MyPlanPresenter> implements IMyPlanView {
    
    private RecyclerView rvPlanList;
    private TextView tvTodayTask;
    private TextView tvClockCount;
    private TextView tvTotalAmount;
    private TextView tvTotalPlanCount;
    private TextView tvMore;
    private TabLayout tabDynamic;
    private ViewPager vpDynamic;
    
    private PlanNewAdapter planAdapter;
    private SmartRefreshLayout mRefreshLayout;
    
    //首页展示的计划，最多5个
    private List<PlanInfo> mPlanList = new ArrayList<>();
    /**
     * Set only when loadData sent the user to log in; onResume clears it after a successful login,
     * so the reload after login runs once.
     */
    private boolean mNeedRefreshAfterLogin = false;

    @Override
    protected MyPlanPresenter createPresenter() {
        return new MyPlanPresenter(mActivity);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Pages for vpDynamic, rebuilt by setupViewPager; titles supplies their tab labels in the same
     * order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"我的动态", "所有动态"};

    @Override
    protected void loadData() {
        // The pager is set up before the login check, so the dynamic tabs exist even when the user
        // is sent to the login screen.
        setupViewPager();
        
        if (!isLogin()){
            mNeedRefreshAfterLogin = true;
            JumpUtils.goNext(mActivity, LoginActivity.class);
            return;
        }
        
        //从服务器获取数据
        mPresenter.findMyPlanV2();
        //获取计划汇总数据，显示在【今日任务】，【累计打卡】，【累计金额】
        mPresenter.getPlanCompositive();
    }
    
    private void setupViewPager() {
        // Clearing first keeps the list at exactly two pages when setupViewPager runs again.
        fragments.clear();
        
        //我的动态
        MyDynamicFragment myDynamicFragment = new MyDynamicFragment();
        fragments.add(myDynamicFragment);
        
        // 所有动态
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        DynamicFragment dynamicFragment = new DynamicFragment();
        dynamicFragment.setArguments(bundle);
        fragments.add(dynamicFragment);
        
        // tabDynamic builds its tabs from this adapter through setupWithViewPager.
        GeneralPagerAdapter mTabAdapter = new GeneralPagerAdapter(this.getChildFragmentManager(), fragments, titles);
        vpDynamic.setAdapter(mTabAdapter);
        tabDynamic.setupWithViewPager(vpDynamic);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.tab_new_plan_fragment;
    }
    
    @Override
    protected void initViews(View view) {
        rvPlanList = view.findViewById(R.id.rv_plan_list);
        
        // 绑定数据显示TextView
        tvTodayTask = view.findViewById(R.id.tv_today_task);
        tvClockCount = view.findViewById(R.id.tv_clock_count);
        tvTotalAmount = view.findViewById(R.id.tv_total_amount);
        tvTotalPlanCount = view.findViewById(R.id.tv_total_count);
        
        // 查看更多
        tvMore = view.findViewById(R.id.tv_more);
        
        // 动态相关
        tabDynamic = view.findViewById(R.id.tab_dynamic);
        vpDynamic = view.findViewById(R.id.vp_dynamic);
        
        // 刷新控件
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // A pull reloads the plans, the summary and the my-dynamic page; the indicator is stopped
        // in findMyPlanSuccess or findDataFail.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.findMyPlanV2();
            mPresenter.getPlanCompositive();
            refreshMyDynamic();
        });
        
        //我的计划列表
        planAdapter = new PlanNewAdapter(mPlanList, mActivity);
        rvPlanList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvPlanList.setAdapter(planAdapter);
        
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The all-plans screen receives Jump_Source 1 inside the bundle stored under
                // "bundle".
                bundle.putInt("Jump_Source", 1);
                JumpUtils.goNext(mActivity, AllPlanActivityV2.class, "bundle", bundle, false);
            }
        });
    }
    
    @Override
    public void findMyPlanSuccess(List<PlanInfo> list) {
        // The indicator is stopped first, so a null list still ends the refresh, while the
        // displayed plans stay unchanged.
        mRefreshLayout.finishRefresh();
        if (list != null) {
            // The total counts every returned plan, before filtering; with 8 plans of which 3
            // qualify, it shows 8 while the list shows 3.
            tvTotalPlanCount.setText(String.valueOf(list.size()));
            mPlanList.clear();

            //只显示[isnewplan==1||status==1]的，按创建时间倒序，最多5个
            List<PlanInfo> planList = new ArrayList<>();
            for (PlanInfo mPlanInfo : list) {
                // A plan qualifies if isnewplan is 1 or else if status is 1; the continue keeps a
                // plan where both are 1 from being added twice.
                if (mPlanInfo.getIsnewplan() == 1){
                    planList.add(mPlanInfo);
                    continue;
                }

                if (mPlanInfo.getStatus() == 1){
                    planList.add(mPlanInfo);
                }
            }

            // Numsort puts the newest createtime first, so the cap below keeps the newest plans.
            Collections.sort(planList, new Numsort());

            // At most five plans are copied; with 7 qualifying plans, the five newest are shown
            // and the loop stops at the sixth.
            int cnt = 0;
            for (PlanInfo mPlanInfo : planList) {
                if (cnt < 5) {
                    mPlanList.add(mPlanInfo);
                    cnt++;
                } else {
                    break;
                }
            }
            planAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findDataFail() {
        mRefreshLayout.finishRefresh();

    }




    @Override
    public void findTodayJob(TodayJobInfo todayJobInfo) {
        
    }

    @Override
    public void findMyDiarySuccess(List<DiaryInfo> list) {
        
    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {
        
    }

    @Override
    public void cancelDiaryStarSuccess() {
    }


    @Override
    public void findTopFiveDiary(List<DiaryInfo> list) {
        
    }

    @Override
    public void findPunchCardDay(int i) {

    }

    @Override
    public void getPlanCompositiveSuccess(PlanCompositiveInfo response) {
        // 获取数据并绑定到对应的TextView
        if (response != null) {
            // 今日任务：已完成个数/全部
            String todayTaskText = response.getFinishPlans() + " / " + response.getAllPlans();
            tvTodayTask.setText(todayTaskText);
            
            // 累计打卡
            tvClockCount.setText(String.valueOf(response.getClockCount()));
            
            // 累计金额：使用千分位格式
            String totalAmount = response.getTotalAmount();
            // A null or empty amount shows 0.00. Any other text goes through BigDecimal, which
            // throws NumberFormatException when it is not numeric. The pattern adds grouping and
            // exactly two decimals with half-even rounding, so 2000 becomes 2,000.00 and 12.345
            // becomes 12.34. Separators follow the default locale.
            if (totalAmount != null && !totalAmount.isEmpty()) {
                // 将字符串转换为BigDecimal以便格式化
                BigDecimal amount = new BigDecimal(totalAmount);
                // 使用DecimalFormat格式化为千分位形式，如2,000.00
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                String formattedAmount = decimalFormat.format(amount);
                tvTotalAmount.setText(formattedAmount);
            } else {
                tvTotalAmount.setText("0.00");
            }
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Code 1056 reloads the plans and the summary but, unlike a pull, does not refresh the
        // my-dynamic page.
        if(event.getCode() == 1056){
            mPresenter.findMyPlanV2();
            mPresenter.getPlanCompositive();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // 如果登录成功后需要刷新
        if (mNeedRefreshAfterLogin && isLogin()) {
            mNeedRefreshAfterLogin = false;
            mPresenter.findMyPlanV2();
            mPresenter.getPlanCompositive();
            refreshMyDynamic();
        }
    }
    
    /**
     * 刷新我的动态
     */
    private void refreshMyDynamic() {
        // Only the first attached MyDynamicFragment is refreshed; pages not yet added to the
        // fragment manager are skipped, and an empty list does nothing.
        if (fragments == null || fragments.isEmpty()) return;
        for (Fragment f : fragments) {
            if (f instanceof MyDynamicFragment && f.isAdded()) {
                ((MyDynamicFragment) f).refresh();
                break;
            }
        }
    }
    
    // ==================== 实现IMyPlanView接口的空方法 ====================
    @Override
    public void findAdSuccess(AdSpaceInfo adSpaceInfo) {}
    
    @Override
    public void findAdListSuccess(List<AdInfo> adInfo) {}
    
    @Override
    public void findNoPayPlan(List<RecommendPlanInfo> response) {}

    /**
     * Each createtime is parsed by DateUtil.stringToLong with the given pattern, and the two
     * results are compared as decimal strings in reverse order. For equal-length values such as
     * 1700000000000 and 1600000000000, the larger one sorts first.
     */
    public class Numsort implements Comparator<PlanInfo> {
        
        @Override
        public int compare(PlanInfo o1, PlanInfo o2) {
            String s1 = "" + DateUtil.stringToLong(o1.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
            String s2 = "" + DateUtil.stringToLong(o2.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
            
            return s2.compareTo(s1);
        }
    }
}
