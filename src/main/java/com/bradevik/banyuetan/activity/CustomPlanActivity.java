/*
 * Walks the user through a series of tag question pages, one CustomPlanFragment per entry of the
 * MyTagInfoList intent extra, and collects one chosen tag id per page. Fragments report a choice
 * through currentClickId, which stores the chosen id and, for a course-bound question, the linked
 * course id. The next/finish button adds the current choice to a comma-joined string and moves to
 * the next page, or on the last page asks the presenter to save the string. The presenter's
 * saveTagInfo callback then opens GifActivity with the course id and closes this screen.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.nullInfo;
import com.bradevik.banyuetan.fragment.CustomPlanFragment;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.presenter.CustomPlanPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.view.ICustomPlanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPlanActivity extends BaseActivity<ICustomPlanView, CustomPlanPresenter> implements ICustomPlanView {
    private LinearLayout header_content_layout;
    private TextView tv_next_finish;
    private ViewPager mViewPager;
    /**
     * Index of the shown page, kept current by the page listener; it picks the question in
     * currentClickId and decides between advancing and saving.
     */
    private int currentItem = 0;
    private List<MyTagInfo> list;
    /**
     * Chosen ids joined by commas, e.g. "3" after the first page and "3,7" after the second.
     */
    private String updateTag = "";
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tag id chosen on the current page; empty means no choice yet, and it is cleared whenever the
     * pager moves on.
     */
    private String currentId = "";
    private List<MyTagInfo> myTagInfoArrayList = new ArrayList<>();
    /**
     * Stays 0 unless a choice is made on a course-bound question; the last such choice wins.
     */
    private int courseId = 0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_plan);


    }

    @Override
    protected void initViews() {
        header_content_layout = (LinearLayout) findViewById(R.id.header_content_layout);
        header_content_layout.setVisibility(View.VISIBLE);
        mViewPager = findViewById(R.id.view_pager);
        tv_next_finish = findViewById(R.id.tv_next_finish);
        tv_next_finish.setOnClickListener(new ClickListener());
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra must be present, since its size is read right away.
        list = (List<MyTagInfo>) getIntent().getSerializableExtra("MyTagInfoList");
        createFragment(list.size());
    }

    @Override
    public CustomPlanPresenter createPresenter() {
        return new CustomPlanPresenter(this);
    }

    private void createFragment(int size) {
        fragmentList.clear();
        for (int i = 0; i < size; i++) {
            // Each fragment is given its page index.
            CustomPlanFragment customPlanFragment = new CustomPlanFragment(i);
            fragmentList.add(customPlanFragment);
        }
        FragmentPagerAdapter mPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        mViewPager.setAdapter(mPageAdapter);
        // createFragment can also run from findTagInfo, and each run adds one more listener to the
        // same pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentItem = i;
                int count = mPageAdapter.getCount();
                // The label turns to "完成" only on the last page, e.g. with 3 pages when index 2 is
                // selected, since 2 + 1 == 3; nothing sets it back.
                if (currentItem + 1 == count) {
                    tv_next_finish.setText("完成");
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void findTagInfo(List<MyTagInfo> myTagInfoList) {
        // Rebuilds the pages so their count matches the new tag list.
        createFragment(myTagInfoList.size());
    }

    @Override
    public void saveTagInfo(nullInfo info) {
        // The course id goes under the "courseId" key of a map passed as the "map" extra; it is 0
        // if no course-bound choice was made.
        Map parasMap = new HashMap();
        parasMap.put("courseId", courseId);
        JumpUtils.goNext(this, GifActivity.class, "map", parasMap, false);
        finish();
    }

    public class ClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            if (view.getId() == R.id.tv_next_finish) {
                // A page cannot be left without a choice.
                if (currentId.isEmpty()) {
                    ToastUtils.show(CustomPlanActivity.this, "请选择标签");
                } else {
                    if (updateTag.isEmpty()) {
                        updateTag = currentId;
                    } else {
                        updateTag = updateTag + "," + currentId;
                    }
                    // When more pages remain the pager advances, which also updates currentItem
                    // through the listener; on the last page the whole joined string is saved
                    // instead.
                    if (fragmentList.size() > currentItem + 1) {
                        mViewPager.setCurrentItem(currentItem + 1);
                        currentId = "";
                    } else {
                        mPresenter.saveTagInfo(updateTag);
                    }
                }
            } else {
                // Any other view is handed to the activity's own onDelayClick.
                CustomPlanActivity.this.onDelayClick(view);
            }
        }
    }

    /**
     * Called by a fragment with the full question list and the clicked item's index on the current
     * page; a second click on the same page overwrites the earlier choice.
     */
    public void currentClickId(List<MyTagInfo> myTagInfoArrayList, int clickPosition) {
        this.myTagInfoArrayList = myTagInfoArrayList;
        // The course id is taken only when the current question's isbindcourse is 1.
        if (myTagInfoArrayList.get(currentItem).getMortalsBytTagQuestion().getIsbindcourse() == 1) {
            courseId = myTagInfoArrayList.get(currentItem).getMortalsBytTagItemList().get(clickPosition).getGoodsid();
        }
        currentId = myTagInfoArrayList.get(currentItem).getMortalsBytTagItemList().get(clickPosition).getTagquestionid() + "";
    }
}
