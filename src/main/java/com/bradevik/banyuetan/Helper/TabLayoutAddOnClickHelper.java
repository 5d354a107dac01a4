/*
 * Attaches one shared touch listener to the internal view of every tab in a TabLayout. Each view
 * is tagged with its tab index, so the listener can tell which tab was touched. Tab views are read
 * through reflection from TabLayout.Tab's non-public field named view; tabs whose view comes back
 * null are skipped.
 */
package com.bradevik.banyuetan.Helper;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutAddOnClickHelper {

    public static void AddOnClick(TabLayout tabLayout, View.OnTouchListener moveTouchListener) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = getTabView(tabLayout, i);
            if(tabView != null) {
                // Tags each view with its Integer tab index (0 for the first tab), which the
                // shared listener can read back with getTag().
                tabView.setTag(i);
                tabView.setOnTouchListener(moveTouchListener);
            }
        }
    }

    // 通过反射取得Tab内部的视图
    private static View getTabView(TabLayout tabLayout, int position) {
        View view = null;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Returns null for a missing tab, and AddOnClick then skips it.
        if (tab == null)
            return null;

        Field mViewField = null;
        try {
            // This lookup depends on the Material library's TabLayout.Tab declaring a field named
            // view.
            mViewField = TabLayout.Tab.class.getDeclaredField("view");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mViewField.setAccessible(true);
        try {
            view = (View) mViewField.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return view;
    }
}
