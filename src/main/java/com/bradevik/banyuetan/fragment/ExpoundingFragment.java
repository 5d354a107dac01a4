/*
 * Shows a recommended-course strip and a tabbed pager of news lists. Loading sends two independent
 * requests: one looks up ad space 10, whose id is then used for a second ad-list request, and the
 * other fetches the news. The ad list is sorted by the parent TabSTFragment and shown in up to
 * three images. News is stored in mOneList and a registered onUpdateListener is told about it.
 * Only the first news response builds one ExpoundingTagFragment per title and binds the tabs to
 * the pager.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.ExpoundingNewsInfo;
import com.bradevik.banyuetan.presenter.ExpoundingPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.view.IExpoundingView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 时政热点-讲解 Fragment
 */
public class ExpoundingFragment extends BaseMvpFragment<IExpoundingView, ExpoundingPresenter> implements IExpoundingView {

    /**
     * The whole strip is hidden when there is no ad space id or no ads to show.
     */
    private LinearLayout mLlRecommendCourse;
    private ImageView mIvImg1;
    private ImageView mIvImg2;
    private ImageView mIvImg3;
    private TabLayout mExpoundingTabLayout; //tab栏
    private ViewPager mExpoundingViewPager;

    /**
     * Filled only on the first news response; resetUi stops pages being added again.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Its length sets the number of tabs and pages; with one title there is a single page with
     * channel id 1.
     */
    private String[] titles = {"全部"};

    /**
     * Called each time the news list is replaced, so a listener can pick up mOneList.
     */
    private onUpdateListener onUpdateListener;

    /**
     * Only mOneList is filled by regroupData; it always holds the full latest response.
     */
    List<ExpoundingNewsInfo> mOneList = new ArrayList<>();
    List<ExpoundingNewsInfo> mTwoList = new ArrayList<>();
    List<ExpoundingNewsInfo> mThreeList = new ArrayList<>();
    List<ExpoundingNewsInfo> mFourList = new ArrayList<>();

    /**
     * Stays true until the first news arrives, so reloads through updateData refresh data without
     * duplicating tabs and fragments.
     */
    private boolean resetUi = true;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_expounding;
    }

    @Override
    protected ExpoundingPresenter createPresenter() {
        return new ExpoundingPresenter(mActivity);
    }

    @Override
    protected void loadData() {
        // The course ads need a second round trip: the space id found here is used in
        // findAdSuccess to request the list.
        mPresenter.findAd(10); //推荐课程
        mPresenter.findExpoundingNews(); //讲解

    }

    @Override
    protected void initViews(View rootView) {
        mLlRecommendCourse = rootView.findViewById(R.id.ll_recommend_course);
        mIvImg1 = rootView.findViewById(R.id.iv_img1);
        mIvImg2 = rootView.findViewById(R.id.iv_img2);
        mIvImg3 = rootView.findViewById(R.id.iv_img3);

        mExpoundingTabLayout = rootView.findViewById(R.id.tab_layout_expounding);
        mExpoundingViewPager = rootView.findViewById(R.id.view_pager_expounding);
    }

    @Override
    public void findAdSuccess(AdSpaceInfo info) {
        // A null result or an empty id hides the strip; otherwise the id is parsed as a Long for
        // the ad-list request.
        if (info != null) {
            if (!StringUtils.isEmpty(info.getId())) {
                mPresenter.findAdList(Long.valueOf(info.getId()));
            } else {
                mLlRecommendCourse.setVisibility(View.GONE);
            }
        } else {
            mLlRecommendCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public void findAdListSuccess(List<AdInfo> list) {
        // An empty response hides the strip without touching the images.
        if (list.size() != 0) {
            mLlRecommendCourse.setVisibility(View.VISIBLE);

            List<AdInfo> adList = new ArrayList<>();
            // Sorting goes through the parent TabSTFragment; without one, adList stays empty and
            // the strip is hidden below.
            TabSTFragment fragment = (TabSTFragment) getParentFragment();
            if (fragment != null) {
                adList.addAll(fragment.adListSort(list));
            }

            // Visibility is set explicitly in each branch because an earlier load may have hidden
            // images; e.g. 2 ads show the first two images and hide the third.
            int adSize = adList.size();
            if (adSize == 0) {
                mLlRecommendCourse.setVisibility(View.GONE);

            } else if (adSize == 1) {
                GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(0).getImgList()), mIvImg1, GlideHelper.getBannerOptions());
                mIvImg1.setVisibility(View.VISIBLE);
                mIvImg2.setVisibility(View.INVISIBLE);
                mIvImg3.setVisibility(View.INVISIBLE);

            } else if (adSize == 2) {
                GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(0).getImgList()), mIvImg1, GlideHelper.getBannerOptions());
                GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(1).getImgList()), mIvImg2, GlideHelper.getBannerOptions());
                mIvImg1.setVisibility(View.VISIBLE);
                mIvImg2.setVisibility(View.VISIBLE);
                mIvImg3.setVisibility(View.INVISIBLE);

            } else {
                adList.size();
                GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(0).getImgList()), mIvImg1, GlideHelper.getBannerOptions());
                GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(1).getImgList()), mIvImg2, GlideHelper.getBannerOptions());
                GlideHelper.loadBitmap(mActivity, Tools.getSourceUrl(adList.get(2).getImgList()), mIvImg3, GlideHelper.getBannerOptions());
                mIvImg1.setVisibility(View.VISIBLE);
                mIvImg2.setVisibility(View.VISIBLE);
                mIvImg3.setVisibility(View.VISIBLE);
            }

            // Each image opens the course detail of the ad at its own index through the parent
            // fragment.
            mIvImg1.setOnClickListener(view -> {
                if (fragment != null) {
                    fragment.jumpCourseDetail(adList.get(0));
                }
            });
            mIvImg2.setOnClickListener(view -> {
                if (fragment != null) {
                    fragment.jumpCourseDetail(adList.get(1));
                }
            });
            mIvImg3.setOnClickListener(view -> {
                if (fragment != null) {
                    fragment.jumpCourseDetail(adList.get(2));
                }
            });

        } else {
            mLlRecommendCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public void findExpoundingNewsSuccess(List<ExpoundingNewsInfo> list) {
        regroupData(list);

        if (resetUi) {
            for (int i = 0; i < titles.length; i++) {
                ExpoundingTagFragment expoundingTagFragment = new ExpoundingTagFragment();
                Bundle bundle = new Bundle();
                // Channel ids are 1-based: the first title, "全部", gets channel id 1.
                bundle.putLong("expounding_channel_id", i + 1);
                expoundingTagFragment.setArguments(bundle);
                fragments.add(expoundingTagFragment);

                //给Tabs填充数据
                mExpoundingTabLayout.addTab(mExpoundingTabLayout.newTab());
            }

            //将TabLayout与ViewPager进行绑定
            mExpoundingTabLayout.setupWithViewPager(mExpoundingViewPager, false);
            GeneralPagerAdapter adapter = new GeneralPagerAdapter(getChildFragmentManager(), fragments);
            mExpoundingViewPager.setAdapter(adapter);

            //给每个位置添加数据
            for (int i = 0; i < titles.length; i++) {
                // Titles are applied after the adapter is attached, giving tab i the text
                // titles[i]; requireNonNull throws if that tab does not exist.
                Objects.requireNonNull(mExpoundingTabLayout.getTabAt(i)).setText(titles[i]);
            }

            resetUi = false;
        }
    }

    /**
     * Replaces the stored news with the full new list, then notifies the listener if one is set.
     */
    private void regroupData(List<ExpoundingNewsInfo> all) {
        mOneList.clear();
        mOneList.addAll(all);
        if (onUpdateListener != null)
            onUpdateListener.updateData();
    }

    /**
     * Reruns both the ad lookup and the news request; the pager is not rebuilt because resetUi is
     * already false.
     */
    void updateData() {
        loadData();
    }

    /**
     * Holds a single listener; setting a new one replaces the previous one.
     */
    public void setListener(onUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }


    public interface onUpdateListener {
        void updateData();
    }
}
