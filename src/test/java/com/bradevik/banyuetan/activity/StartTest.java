/*
 * Follows the app's start from LauncherActivity: the privacy consent, its stored answer in
 * BytUtils, the launch countdown, the guide on a first run and the main screen's five tabs. The
 * later-start test stores consent and the isFirst flag beforehand, so the launcher goes straight
 * to the main screen.
 */
package com.bradevik.banyuetan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.BytUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** The start path from the launcher to the main screen's five tabs. */
public class StartTest extends AppTest {

    @Test
    public void firstStartAsksConsentShowsGuideAndOpensMainWithFiveTabs() {
        host.launch(LauncherActivity.class, null);
        assertNotNull(host.screen(), host.find("dialog_privacy_agree_tv"));
        host.tap("同意");
        assertTrue(BytUtils.isAgreePrivacy());
        host.waitFor(4000); // the launch ad counts down, then the guide shows on a first run
        // Moves the guide pager to page 3, where the start button is tapped next.
        host.scroll("launcher_guide_vp", 3);
        host.tap("fragment_guidance_start_app_ib");

        MainActivity main = (MainActivity) host.top();
        TabLayout tabs = main.findViewById(R.id.activity_main_tab_layout);
        assertEquals(5, tabs.getTabCount());
        RecyclerView news = (RecyclerView) host.find("recyclerView");
        // More than one item shows the list was filled with news.
        assertTrue("the news list shows the stand-in's news", news.getAdapter().getItemCount() > 1);
        // Tabs 1 to 4 are visited with a logged-in user; each must become selected without leaving
        // MainActivity.
        login("13800000001", "123456");
        for (int i = 1; i < 5; i++) {
            host.tab("activity_main_tab_layout", i);
            assertEquals(host.screen(), i, tabs.getSelectedTabPosition());
            assertTrue(host.screen(), host.top() instanceof MainActivity);
        }
    }

    @Test
    public void laterStartSkipsConsentAndGuide() {
        BytUtils.setAgreePrivacy(true);
        // isFirst set to false marks an earlier run, so no guide is shown.
        com.bradevik.banyuetan.utils.Tools.updateBytSp("isFirst", "false");
        host.launch(LauncherActivity.class, null);
        assertNull(host.find("dialog_privacy_agree_tv"));
        host.waitFor(4000);
        assertTrue(host.screen(), host.top() instanceof MainActivity);
    }

    @Test
    public void refusingConsentLeavesTheApp() {
        host.launch(LauncherActivity.class, null);
        host.tap("不同意");
        // Refusing closes the launcher, leaves no activity and stores no consent.
        assertNull(host.top());
        assertTrue(!BytUtils.isAgreePrivacy());
    }
}
