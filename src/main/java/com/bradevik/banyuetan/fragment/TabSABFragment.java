/*
 * Builds a two-page tab screen whose pages are a DynamicFragment, given the int argument "type" =
 * 3, and a StudyCircleFragment. initViews finds the header, TabLayout and ViewPager and sets the
 * header text. loadData relies on those views: it fills the parallel `fragments` list, binds the
 * TabLayout to the ViewPager, sets a GeneralPagerAdapter over the list, and only then writes the
 * titles onto the tabs. The presenter is a plain MainPresenter.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.presenter.MainPresenter;
import com.bradevik.banyuetan.view.IMainView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

public class TabSABFragment extends BaseMvpFragment<IMainView, MainPresenter> implements IMainView {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Each fragment's index is its page and tab index, and `titles` is matched to it by position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"动态", "学习圈"};

    @Override
    protected int setLayoutID() {
        return R.layout.tab_sab_fragment;
    }

    @Override
    protected void loadData() {
        //论坛 - 动态
        DynamicFragment dynamicFragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        dynamicFragment.setArguments(bundle);
        fragments.add(dynamicFragment);
        // Placeholder tabs; they give the later title loop a tab at each index.
        mTabLayout.addTab(mTabLayout.newTab());
        //论坛 - 学习圈
        StudyCircleFragment studyCircleFragment = new StudyCircleFragment();
        fragments.add(studyCircleFragment);
        mTabLayout.addTab(mTabLayout.newTab());

        mTabLayout.setupWithViewPager(mViewPager, false);
        //ViewPager设置适配器
        GeneralPagerAdapter adapter = new GeneralPagerAdapter(getChildFragmentManager(), fragments);
        // The adapter is set after the TabLayout is bound, so the titles below are written onto
        // the tabs that exist once the adapter has been attached.
        mViewPager.setAdapter(adapter);
        for (int i = 0; i < titles.length; i++) {
            // requireNonNull throws if there are fewer tabs than titles, so `titles` must not
            // outgrow the fragment list.
            Objects.requireNonNull(mTabLayout.getTabAt(i)).setText(titles[i]);
        }
    }

    @Override
    protected void initViews(View view) {
        TextView contentTv = (TextView) view.findViewById(R.id.header_layout_content_tv);
        TextView rightOperateIb = (TextView) view.findViewById(R.id.header_layout_right_operate_ib);
        contentTv.setText("社区");

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        addStatusBar(view);
    }


    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }
}
