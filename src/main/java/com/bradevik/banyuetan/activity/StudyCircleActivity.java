/*
 * Shows one study circle, chosen by the "barId" intent extra. initData fetches its detail, and the
 * success callback fills the name and counts, then builds three pages (intro, theme catalogue,
 * dynamic feed) in a ViewPager linked to the tabs. The join button is shown only when the user has
 * not joined. Tapping it needs a logged-in user: a free circle is joined through the presenter,
 * and a paid one opens the product page that matches its goods type. A successful join hides the
 * button and posts event 1033; a failed detail load closes the screen.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.CourseIntroFragment;
import com.bradevik.banyuetan.fragment.DynamicFragment;
import com.bradevik.banyuetan.fragment.StudyCircleCatalogFragment;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.StudyCirclePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IStudyCircle;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StudyCircleActivity extends BaseActivity<IStudyCircle, StudyCirclePresenter> implements IStudyCircle {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageButton mLeftOperate;
    private TextView mTvName;
    private TextView mTvJoinUserCount;
    private TextView mTvDiaryNum;
    private Button mBtJoinStudy;
    /**
     * These two lists run in parallel: index i gives both a page fragment and its tab title, and
     * the pager adapter reads them directly.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Defaults to 0 when the intent has no "barId" extra; it is used for the detail request, for
     * joining and in the fragment arguments.
     */
    private int barId;
    private UserInfo userInfo;
    /**
     * Null until the detail loads, and replaced with the server's answer after a successful join.
     */
    private StudyCircleInfo studyCircleInfo;

    @Override
    protected boolean isRegisteredEventBus() {
        // Subscribes this screen to the event bus, though onReceiveEvent ignores every code.
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_circle);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView headerContent = (TextView) findViewById(R.id.header_layout_content_tv);
        headerContent.setText("学习圈");
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvJoinUserCount = (TextView) findViewById(R.id.tv_join_user_count);
        mTvDiaryNum = (TextView) findViewById(R.id.tv_diary_num);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mBtJoinStudy = findViewById(R.id.bt_join_study);
        addStatusBar(false);
        barId = getIntent().getIntExtra("barId", 0);
    }

    protected void initData() {
        // The user is read here and read again when the join button is tapped, so a later login
        // is picked up.
        userInfo = UserManager.Instance().getUserInfo();
        mPresenter.findStudyCircleDetail(barId);
    }

    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtJoinStudy.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_join_study) {
            // The user is read again here, so a login made after the screen opened is honoured.
            userInfo = UserManager.Instance().getUserInfo();
            if (userInfo != null) {
                // getFree 0 joins directly. Otherwise the goods id is sent to the intro screen
                // that matches the goods type: 2 opens a course, 3 a book, 4 an e-book, and any
                // other type shows an error toast.
                if (studyCircleInfo.getFree() == 0) {
                    mPresenter.joinStudyCircle(barId);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("goods_id", studyCircleInfo.getGoodsid());
                    if (studyCircleInfo.getGoodstype() == 2) {
                        JumpUtils.goNext(this, CourseIntroduceActivity.class, "bundle", bundle, false);
                    } else if (studyCircleInfo.getGoodstype() == 3) {
                        JumpUtils.goNext(this, BookIntroduceActivity.class, "bundle", bundle, false);
                    } else if (studyCircleInfo.getGoodstype() == 4) {
                        JumpUtils.goNext(this, EBookIntroduceActivity.class, "bundle", bundle, false);
                    } else {
                        UIHelper.showToast("商品类型错误");
                    }
                }
            } else {
                // Without a user, the login flow starts and nothing is joined.
                requestLogin(true);
            }
        }
    }

    @Override
    public StudyCirclePresenter createPresenter() {
        return new StudyCirclePresenter(this);
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        switch (event.getCode()) {
            default:
                break;
        }
    }

    private void CreateTab() {
        // Both lists are cleared first, so a repeated detail load rebuilds the pages instead of
        // appending duplicates.
        titleList.clear();
        titleList.add("简介");
        titleList.add("主题");
        titleList.add("动态");
        fragmentList.clear();
        // One Bundle is filled step by step and handed to all three fragments; barId is put twice
        // with the same value.
        Bundle bundle = new Bundle();
        bundle.clear();
        CourseIntroFragment introFragment = new CourseIntroFragment();
        bundle.putString("courseDetailPath", Tools.getSourceUrl(studyCircleInfo.getContenturl()));
        introFragment.setArguments(bundle);
        fragmentList.add(introFragment);
        StudyCircleCatalogFragment catalogFragment = new StudyCircleCatalogFragment();
        bundle.putInt("barId", barId);
        bundle.putString("studyCircleName", studyCircleInfo.getName());
        catalogFragment.setArguments(bundle);
        fragmentList.add(catalogFragment);
        DynamicFragment dynamicFragment = new DynamicFragment();
        bundle.putInt("type", 5);
        bundle.putInt("barId", barId);
        dynamicFragment.setArguments(bundle);
        fragmentList.add(dynamicFragment);
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return titleList.get(i);
            }

            @Override
            public int getCount() {
                return titleList.size();
            }
        };
        // With three pages and a limit of 3, the pager keeps every page alive instead of
        // recreating it when you swap tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Selects the intro tab. requireNonNull throws if the tab layout has no tab at index 0.
        Objects.requireNonNull(mTabLayout.getTabAt(0)).select();
    }

    @Override
    public void findStudyCircleListSuccess(List<StudyCircleInfo> studyCircleInfoList) {

    }

    @Override
    public void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo) {
        this.studyCircleInfo = studyCircleInfo;
        // The button is made visible only when isjoin is 0; nothing here hides it on load.
        if (studyCircleInfo.getIsjoin() == 0) {
            mBtJoinStudy.setVisibility(View.VISIBLE);
        }
        mTvName.setText(studyCircleInfo.getName());
        mTvJoinUserCount.setText(studyCircleInfo.getJoinusercount() + studyCircleInfo.getRealjoinusercount() + "人参加");
        mTvDiaryNum.setText(studyCircleInfo.getDiarycount() + studyCircleInfo.getRealdiarycount() + "篇动态");
        // The tabs are built only after the detail arrives, because the intro URL and the circle
        // name come from it.
        CreateTab();
    }

    @Override
    public void findStudyCircleDetailFail() {
        // Without the detail there is nothing to show, so the screen closes.
        finish();
    }

    @Override
    public void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> studyCircleThemeCatalogInfoList) {

    }

    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo studyCircleThemeCatalogInfo) {

    }

    @Override
    public void joinStudyCircleSuccess(StudyCircleInfo studyCircleInfo) {
        // The join counts as a success only when the returned info reports isjoin 1. Only then is
        // the stored info replaced, the button hidden and event 1033 posted to other subscribers.
        if (studyCircleInfo.getIsjoin() == 1) {
            UIHelper.showToast("加入学习圈成功");
            this.studyCircleInfo = studyCircleInfo;
            mBtJoinStudy.setVisibility(View.GONE);
            EventBusUtils.post(new EventMessage<>(1033));
        } else {
            UIHelper.showToast("加入学习圈失败");
        }
    }

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {

    }

    @Override
    public void cancelDiaryStarSuccess() {

    }

    @Override
    public void findStudyThemeDiarySuccess(List<DiaryInfo> diaryInfoList) {

    }

    @Override
    public void findStudyDetailDiarySuccess(List<DiaryInfo> diaryInfoList) {

    }
}
