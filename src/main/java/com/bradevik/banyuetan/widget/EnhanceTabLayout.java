/*
 * Wraps a scrollable Material TabLayout that fills this frame; its tabs come only from addTab and
 * are cleared by removeAllTab. setupWithViewPager links the two in one direction only: picking a
 * tab moves the pager, while keeping the selected tab in step with swipes is left to the caller.
 * getTabLayout exposes the inner view for that and for any other setup.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * 手动加标题的 TabLayout：标题用 addTab 加入，与 ViewPager 联动时不按适配器重建标签。
 */
public class EnhanceTabLayout extends FrameLayout {

    private TabLayout mTabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setSelectedTabIndicatorColor(0xFFC51724);
        mTabLayout.setTabTextColors(0xFF666666, 0xFFC51724);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(String title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    public void removeAllTab() {
        mTabLayout.removeAllTabs();
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * 点标签切页；翻页时选中标签由调用方加的 TabLayoutOnPageChangeListener 负责。
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Only adds a listener, unlike TabLayout.setupWithViewPager, so tabs added through addTab
        // stay and are not rebuilt from the pager's adapter. Calling this twice adds two
        // listeners.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
