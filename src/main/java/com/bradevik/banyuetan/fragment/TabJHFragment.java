/*
 * Hosts two pages in a ViewPager under a tab strip: a MyPlanFragment first and a DynamicFragment
 * second. initViews finds the tab layout and pager and adds the status bar view; loadData then
 * creates both pages, gives them to a GeneralPagerAdapter and wires the tabs, so it depends on the
 * views from initViews. Activity results reaching this host are also forwarded to the plan page.
 * None of the IMyPlanView callbacks do anything here.
 */
package com.bradevik.banyuetan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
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
import com.bradevik.banyuetan.view.IMyPlanView;
import com.bradevik.banyuetan.widget.EnhanceTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabJHFragment extends BaseMvpFragment<IMyPlanView, MyPlanPresenter> implements IMyPlanView {
    private EnhanceTabLayout mEnhanceTabLayout;
    private ViewPager mViewPager;

    /**
     * Page order matters: index 0 is the plan page and index 1 the dynamic page, matching the
     * order of titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"我在学", "看Ta学"};
    /**
     * Kept in a field only so onActivityResult can forward to it; it is assigned only in loadData.
     */
    private MyPlanFragment myPlanFragment;
    private DynamicFragment dynamicFragment;

    @Override
    protected MyPlanPresenter createPresenter() {
        return new MyPlanPresenter(mActivity);
    }

    @Override
    protected void loadData() {
        myPlanFragment = new MyPlanFragment();
        fragments.add(myPlanFragment);
        dynamicFragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        // The dynamic page gets a "type" argument of 6, the same value TabNewPlanFragment uses for
        // its all-dynamics page.
        bundle.putInt("type", 6);
        dynamicFragment.setArguments(bundle);
        fragments.add(dynamicFragment);

        GeneralPagerAdapter mTabAdapter = new GeneralPagerAdapter(this.getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mTabAdapter);
        // Swiping between pages moves the selection of the inner TabLayout through the standard
        // TabLayoutOnPageChangeListener.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(mViewPager);
        TabLayout tabLayout = mEnhanceTabLayout.getTabLayout();
        // Fixed mode with fill gravity spreads the two tabs over the full width, and the indicator
        // is kept to the width of the tab content.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // One tab is added per entry of titles, in order, after the pager has been wired.
        for (int i = 0; i < titles.length; i++) {
            mEnhanceTabLayout.addTab(titles[i]);
        }
    }

    @Override
    protected void initViews(View view) {
        mEnhanceTabLayout = view.findViewById(R.id.enhance_tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        addStatusBar(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the plan page react to results of screens started through this host,
        // which would otherwise reach only this fragment.
        myPlanFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.tab_jh_fragment;
    }

    @Override
    public void findAdSuccess(AdSpaceInfo adSpaceInfo) {

    }

    @Override
    public void findAdListSuccess(List<AdInfo> adInfo) {

    }

    @Override
    public void findMyPlanSuccess(List<PlanInfo> response) {
    }

    @Override
    public void findNoPayPlan(List<RecommendPlanInfo> response) {

    }

    @Override
    public void findDataFail() {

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

    }
}
