/*
 * Checks what the plan tab shows a logged-in user: summary counts, the joined plan's card, the
 * dynamics count and feed. Behind "more" it checks recommendations that leave out joined plans.
 * The second test logs in from the plan tab right after start-up and checks that the all-dynamics
 * page opens on a full first page.
 */
package com.bradevik.banyuetan.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.activity.AllPlanActivityV2;
import com.bradevik.banyuetan.activity.LauncherActivity;
import com.bradevik.banyuetan.adapter.DynamicAdapter;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.adapter.NewRecommendPlanAdapter;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The plan overview, recommended plans and the dynamics feed. */
public class PlanOverviewTest extends PlanTest {

    @Test
    public void planTabShowsSummaryPlansRecommendationsAndDynamics() {
        openPlanTab("13800000001", "123456");
        String screen = host.screen();
        // Counts are parsed from the shown text, so a non-numeric text fails with
        // NumberFormatException rather than an assertion.
        assertTrue(screen, Integer.parseInt(text("tv_total_count")) >= 3);
        assertTrue(screen, Integer.parseInt(text("tv_clock_count")) > 0);
        // Today's task shows as done over total, e.g. "2 / 3".
        assertTrue(screen, text("tv_today_task").matches("\\d+ / \\d+"));
        assertNotNull(screen, host.find("21天时政打卡计划"));
        // The count must be at least 1 with no leading zero, e.g. "共 12 条动态".
        assertTrue(screen, text("tv_my_dynamic_count").matches("共 [1-9]\\d* 条动态"));
        host.tab("tab_dynamic", 1);
        // rv_dynamic is looked up inside the pager, and index 1 of tab_dynamic is the all-dynamics
        // page.
        RecyclerView all = host.top().findViewById(id("vp_dynamic")).findViewById(id("rv_dynamic"));
        assertTrue(host.screen(), all.getAdapter().getItemCount() > 1);

        host.tap("tv_more");
        assertTrue(host.screen(), host.top() instanceof AllPlanActivityV2);
        assertEquals("全部计划", text("header_layout_content_tv"));
        List<String> recommended = new ArrayList<>();
        RecyclerView rv = (RecyclerView) host.find("recommend_plan_rv");
        // Titles come from the adapter's data rather than the visible rows, so off-screen items
        // are counted too.
        for (RecommendPlanInfo p : ((NewRecommendPlanAdapter) rv.getAdapter()).getData()) recommended.add(p.getTitle());
        assertTrue(recommended.toString(), recommended.contains("行测速解15天计划")); // its course is not bought
        assertFalse(recommended.toString(), recommended.contains("21天时政打卡计划")); // joined
    }

    @Test
    public void allDynamicsStartFromTheNewestAfterLoggingInOnThePlanTab() {
        // Consent and the isFirst flag let the launcher reach MainActivity without a prior login.
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        host.launch(LauncherActivity.class, null);
        host.waitFor(4000);
        // Tab 2 is the plan tab, and with no user logged in it opens the login screen.
        host.tab("activity_main_tab_layout", 2); // asks to log in
        host.type("activity_login_phone_et", "13800000001");
        host.type("activity_login_pass_et", "123456");
        host.tap("activity_login_bt");
        host.scroll("vp_dynamic", 0);
        host.tab("tab_dynamic", 1);
        ViewPager vp = host.top().findViewById(id("vp_dynamic"));
        // The fragment for page 1 comes from the pager's adapter, so the check reads that page's
        // own list.
        RecyclerView all = ((GeneralPagerAdapter) vp.getAdapter()).getItem(1).getView().findViewById(id("rv_dynamic"));
        // Exactly 10 items means the first page was loaded from the start.
        assertEquals(10, ((DynamicAdapter) all.getAdapter()).getData().size()); // a full first page, not what follows an old cursor
    }
}
