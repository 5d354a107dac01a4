/*
 * Shows the check-in rules of one plan: a cashback rule list and an optional extra-reward list.
 * Both are filled from a single presenter call made with the planId and isNewPlan intent extras.
 * Of the IPlanView callbacks, only findClickAndAwardListSuccess does any work; the others are
 * empty. An app-bar listener gives the toolbar a transparent, untitled look while the header is
 * expanded or mid-scroll, and a colored, titled look once it is collapsed.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CashbackRuleAdapter;
import com.bradevik.banyuetan.adapter.ExtraRewardAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ClickAndAwardResult;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.listener.AppBarStateChangeListener;
import com.bradevik.banyuetan.presenter.PlanPresenter;
import com.bradevik.banyuetan.view.IPlanView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

/**
 * 打卡规则页面
 */
public class RuleDetailActivity extends BaseActivity<IPlanView, PlanPresenter> implements IPlanView {

    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private ImageView mIvBack;
    private ImageView mBtnBack;
    private TextView mTvTitle;

    // RecyclerView相关
    private RecyclerView rvCashback;
    private RecyclerView rvExtra;
    private LinearLayout mLlExtraReward;
    /**
     * Both adapters are created once in initViews and only receive data in
     * findClickAndAwardListSuccess.
     */
    private CashbackRuleAdapter cashbackRuleAdapter;
    private ExtraRewardAdapter extraRewardAdapter;

    // 传递的参数
    private String isNewPlan;
    /**
     * Plan id from the intent; it is 0 when the extra is absent, and then no request is made.
     */
    private int planId;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rule_detail);
    }

    @Override
    protected void initViews() {
        // 添加状态栏
        addStatusBar(false);

        // 初始化控件
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mToolbar = findViewById(R.id.toolbar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

        // The back icon closes the screen through its own lambda, because onDelayClick is empty.
        mIvBack.setOnClickListener(v -> finish());
        // 初始化RecyclerView相关控件
        rvCashback = findViewById(R.id.rv_cashback);
        rvExtra = findViewById(R.id.rv_extra);
        mLlExtraReward = findViewById(R.id.ll_extra_reward);

        // 初始化RecyclerView的Adapter
        cashbackRuleAdapter = new CashbackRuleAdapter();
        extraRewardAdapter = new ExtraRewardAdapter();

        // 设置返现规则RecyclerView
        rvCashback.setLayoutManager(new LinearLayoutManager(mActivity));
        rvCashback.setAdapter(cashbackRuleAdapter);
        rvCashback.setNestedScrollingEnabled(false); // 禁用嵌套滚动

        // 设置额外奖励RecyclerView
        rvExtra.setLayoutManager(new LinearLayoutManager(mActivity));
        rvExtra.setAdapter(extraRewardAdapter);
        rvExtra.setNestedScrollingEnabled(false); // 禁用嵌套滚动

        // 添加Toolbar滚动监听
        initToolbarScrollListener();
    }

    @Override
    protected void initData() {
        super.initData();
        
        // 获取传递的参数
        Intent intent = getIntent();
        // Extras are read here rather than in initViews, next to the request that needs them.
        planId = intent.getIntExtra("planId", 0);
        // Kept as a string for the request and parsed to an int only for the cashback adapter.
        isNewPlan = intent.getStringExtra("isNewPlan");
        
        // 调用接口获取打卡规则数据
        if (planId > 0 && isNewPlan != null) {
            // The id is sent as a string; unless the id is positive and isNewPlan was passed, no
            // request is made and both lists stay empty.
            mPresenter.findClickAndAwardList(planId + "", isNewPlan);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter(this);
    }

    @Override
    public void findClickAndAwardListSuccess(ClickAndAwardResult clickAndAwardResult) {
        // 处理获取到的打卡规则数据
        if (clickAndAwardResult != null) {
            // 设置适配器的planType
            cashbackRuleAdapter.setNewPlan(Integer.parseInt(isNewPlan));
            
            // 更新返现规则列表
            if (clickAndAwardResult.getRuleList() != null) {
                // The setNewPlan call above depends on isNewPlan being set, which initData ensures
                // before it requests; a null rule list leaves the adapter's current rows in place.
                cashbackRuleAdapter.setData(clickAndAwardResult.getRuleList());
            }

            // 更新额外奖励列表
            if (clickAndAwardResult.getExtraList() != null && !clickAndAwardResult.getExtraList().isEmpty()) {
                // The extra section is shown only for a non-empty list; a null or empty list hides
                // it entirely.
                extraRewardAdapter.setData(clickAndAwardResult.getExtraList());
                mLlExtraReward.setVisibility(View.VISIBLE);
            } else {
                mLlExtraReward.setVisibility(View.GONE);
            }
        }
    }

    // 实现IPlanView的其他方法（空实现）
    @Override
    public void findPlanAssignmentSuccess(List<AssignmentInfo> assignmentInfos) {
        // 空实现
    }

    @Override
    public void findPlanDetailSuccess(PlanInfo plan) {
        // 空实现
    }

    @Override
    public void getCashOutSuccess(CashOutInfo cashOutInfo) {
        // 空实现
    }

    @Override
    public void nowCashOutSuccess() {
        // 空实现
    }

    @Override
    public void getShareBackgroundSuccess(ShareBackgroundInfo shareBackgroundInfo) {
        // 空实现
    }

    /**
     * Empty because the only clickable control here, the back icon, has its own listener.
     */
    @Override
    protected void onDelayClick(View v) {
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returns false to the base class's event-bus check; this screen has no event handlers.
        return false;
    }

    /**
     * 初始化Toolbar滚动监听
     */
    private void initToolbarScrollListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the title and color; expanded and every
                // in-between state hide them, so the toolbar stays transparent until the header
                // has scrolled away.
                if (state == State.EXPANDED) {
                    //展开状态
                    hideToolbar();
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    showToolbar();
                } else {
                    //中间状态
                    hideToolbar();
                }

            }
        });
    }

    /**
     * 隐藏Toolbar内容
     */
    private void hideToolbar() {
        // Transparent toolbar with no title; the back icon gets its own background drawable and
        // the btn_back_o image instead of the plain one.
        mTvTitle.setText( "");
        mToolbar.setBackground(getDrawable(R.color.color_transparent));
        mIvBack.setBackground(getResources().getDrawable(R.drawable.bg_tk_detail_btn));
        mIvBack.setImageResource(R.mipmap.btn_back_o);
    }

    /**
     * 显示Toolbar内容
     */
    private void showToolbar() {
        mTvTitle.setText( "打卡规则");
        mToolbar.setBackground(getDrawable(R.color.color_c51724));
        // Removes the icon background that hideToolbar set, since the colored toolbar now sits
        // behind the icon.
        mIvBack.setBackground(null);
        mIvBack.setImageResource(R.mipmap.btn_back);
    }

}
