/*
 * Sets up a two-page tab screen, an ExerciseFragment then an ExpoundingFragment, in the same order
 * as TabSABFragment: initViews finds the TabLayout and ViewPager, and loadData fills the fragment
 * list, binds the tabs, sets a GeneralPagerAdapter and writes the two titles. The presenter is a
 * TabSTPresenter built with the host activity. Two package-private helpers support ad banners:
 * adListSort reduces a raw ad list to the entries that carry ad details, and jumpCourseDetail
 * hands an ad to BannerManager for navigation.
 */
package com.bradevik.banyuetan.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.presenter.TabSTPresenter;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.view.ITabSTView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TabSTFragment extends BaseMvpFragment<ITabSTView, TabSTPresenter>
    implements ITabSTView {
  private TabLayout mTabLayout;
  private ViewPager mViewPager;
  /**
   * Page order: index 0 is the first title's page and index 1 the second's, so `titles` must stay
   * in step with this list.
   */
  private ArrayList<Fragment> fragments = new ArrayList<>();
  private String[] titles = { "行测", "申论" };

  @Override protected int setLayoutID() {
    return R.layout.tab_st_fragment;
  }

  @Override protected void loadData() {
    //学习 - 行测
    ExerciseFragment exerciseFragment = new ExerciseFragment();
    fragments.add(exerciseFragment);
    mTabLayout.addTab(mTabLayout.newTab());
    //学习 - 申论
    ExpoundingFragment expoundingFragment = new ExpoundingFragment();
    fragments.add(expoundingFragment);
    mTabLayout.addTab(mTabLayout.newTab());

    // Binding before setAdapter means the title loop below runs against the tabs present after the
    // adapter is attached.
    mTabLayout.setupWithViewPager(mViewPager, false);
    //ViewPager设置适配器
    GeneralPagerAdapter adapter = new GeneralPagerAdapter(getChildFragmentManager(), fragments);
    mViewPager.setAdapter(adapter);
    for (int i = 0; i < titles.length; i++) {
      // Throws if a title has no tab at its index.
      Objects.requireNonNull(mTabLayout.getTabAt(i)).setText(titles[i]);
    }
  }

  @Override protected void initViews(View view) {
    mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
    mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
    addStatusBar(view);
  }

  @Override protected TabSTPresenter createPresenter() {
    return new TabSTPresenter(mActivity);
  }

  /**
   * 处理广告：只保留带广告信息的条目
   */
  List<AdInfo> adListSort(List<AdInfo> data) {
    // Runs the input through Tools.transformAd and keeps only the carousel entries whose getAdInfo
    // is non-null, in their original order. For example, three transformed entries with one
    // lacking ad info give a two-element result.
    List<CarouselInfo> carouselInfos = Tools.transformAd(data);
    List<AdInfo> adInfos = new ArrayList<>();
    for (CarouselInfo carouselInfo : carouselInfos) {
      if (carouselInfo.getAdInfo() != null) {
        adInfos.add(carouselInfo.getAdInfo());
      }
    }
    return adInfos;
  }

  void jumpCourseDetail(AdInfo info) {
    // Navigation is delegated entirely to BannerManager with the host activity as context.
    BannerManager.jumpCourseDetail(mActivity, info);
  }
}
