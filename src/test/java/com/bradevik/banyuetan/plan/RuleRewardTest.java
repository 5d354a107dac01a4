/*
 * Checks a plan's rule page and extra-reward page, both reached from buttons on the plan card. An
 * account with few clock-ins finds the reward locked. An account with more claims it and then sees
 * the button read 已领取.
 */
package com.bradevik.banyuetan.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.activity.ExtraRewardActivity;
import com.bradevik.banyuetan.activity.RuleDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The clock-in rules and the extra rewards of a plan. */
public class RuleRewardTest extends PlanTest {

    @Test
    public void rulesListTheCashBackTiersAndRewards() {
        openPlanTab("13800000002", "abc12345");
        tapOnCard("rv_plan_list", "21天时政打卡计划", "tv_rule");
        assertTrue(host.screen(), host.top() instanceof RuleDetailActivity);
        // Three cash-back tiers are expected; the tier text and the reward text are then found as
        // on-screen text through host.find.
        assertEquals(3, ((RecyclerView) host.find("rv_cashback")).getAdapter().getItemCount());
        assertNotNull(host.screen(), host.find("打卡满21天，返现金额100%"));
        assertNotNull(host.screen(), host.find("解锁 申论高分写作课 内容"));
    }

    @Test
    public void extraRewardIsRefusedBeforeEnoughClockIns() {
        openPlanTab("13800000002", "abc12345"); // 3 clock-ins, the first reward needs 7
        tapOnCard("rv_plan_list", "21天时政打卡计划", "tv_cashback");
        assertTrue(host.screen(), host.top() instanceof ExtraRewardActivity);
        assertEquals(2, ((RecyclerView) host.find("rv_recommend_list")).getAdapter().getItemCount());
        // The toast count is taken before the tap, so any toast the tap caused would raise it; an
        // equal count means the tap did nothing.
        int toasts = ShadowToast.shownToastCount();
        host.tap("btn_receive"); // locked: the button is disabled, so a finger's tap does nothing
        assertEquals(host.screen(), toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void unlockedExtraRewardIsClaimedOnce() {
        openPlanTab("13800000001", "123456"); // 11 clock-ins: the 7-day reward is unlocked
        tapOnCard("rv_plan_list", "21天时政打卡计划", "tv_cashback");
        // With 11 clock-ins the 7-day reward is open, so the tap claims it and shows a
        // congratulation naming the unlocked course.
        host.tap("btn_receive");
        assertShows("恭喜领取「申论高分写作课」");
        // After the dialog closes, the button must read 已领取, so a second claim is not offered.
        host.tap("知道了");
        assertEquals(host.screen(), "已领取", text("btn_receive"));
    }
}
