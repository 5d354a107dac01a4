/*
 * Hosts two tabbed pages of the user's own content: a DynamicFragment given type 1 and a
 * QuestionFragment. initData builds the pages, binds the pager to the tab strip, and then replaces
 * each tab's default label with an inflated text view. The titles in setTabLayout must stay in the
 * same order as the fragments from getViews.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.fragment.DynamicFragment;
import com.bradevik.banyuetan.fragment.QuestionFragment;
import com.bradevik.banyuetan.presenter.MyDynamicPresenter;
import com.bradevik.banyuetan.view.IMyDynamicView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicActivity extends BaseActivity<IMyDynamicView, MyDynamicPresenter> implements IMyDynamicView {
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_dynamic);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("我的动态");
        List<Fragment> fragments = getViews();
        GeneralPagerAdapter adapter = new GeneralPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps every page alive, both of them here, so switching tabs never recreates a fragment.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // Linked before the adapter is set. The TabLayout picks up the adapter when it arrives and
        // builds one tab per page, which setTabLayout relies on.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        setTabLayout();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
    }

    @Override
    public MyDynamicPresenter createPresenter() {
        return new MyDynamicPresenter(this);
    }

    private List<Fragment> getViews() {
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        DynamicFragment df = new DynamicFragment();
        // Only the dynamic page gets arguments; the question fragment is created with none.
        bundle.putInt("type", 1);
        df.setArguments(bundle);
        fragments.add(df);
        QuestionFragment qf = new QuestionFragment();
        fragments.add(qf);
        return fragments;
    }

    private void setTabLayout() {
        String[] titles = {"动态", "提问"};

        for (int i = 0; i < titles.length; i++) {
            View view = buildView(titles[i]);
            // This is null when there are fewer tabs than titles, for example if getViews returned
            // one page. That title is then skipped.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(view);
            }
        }
    }

    private View buildView(String title) {
        // The layout's root must be a TextView or the cast fails. Inflating with a null parent
        // drops the root's layout params.
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.view_pager_indicator, null);
        view.setText(title);
        return view;
    }
}
