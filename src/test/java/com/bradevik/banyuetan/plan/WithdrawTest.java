package com.bradevik.banyuetan.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.activity.MakeUpActivity;
import com.bradevik.banyuetan.activity.WithdrawActivity;

import org.junit.Test;

/** J75: cash-back withdrawal of an ended plan, and make-up by a shared screenshot. */
public class WithdrawTest extends PlanTest {

    @Test
    public void endedPlanWithAMissedDayOffersMakeUpThenCashesOut() {
        openPlanTab("13800000004", "wx8888");
        tapOnCard("rv_plan_list", "申论素材3天速记", "tv_withdraw");
        assertTrue(host.screen(), host.top() instanceof WithdrawActivity);
        assertEquals("缺卡 1 天", text("tv_missed_days"));
        assertEquals("15.00", text("tv_cashback_amount")); // 2 of 3 days: the 50% tier of 30
        host.tap("btn_withdraw");
        host.tap("提现"); // the choice: make up first, or cash out now
        assertShows("返现金额会在 7 个工作日内返回");
        host.tap("ib_close");
        assertEquals(host.screen(), "已提现", text("btn_withdraw"));
    }

    @Test
    public void cashOutWaitsForThePlanEndAndMakeUpNeedsChannelAndScreenshot() {
        openPlanTab("13800000001", "123456");
        tapOnCard("rv_plan_list", "申论素材3天速记", "tv_withdraw");
        host.tap("btn_task");
        assertTrue(host.screen(), host.top() instanceof MakeUpActivity);
        assertEquals("缺卡一天任务补卡", text("header_layout_content_tv"));
        host.tap("btn_submit");
        assertShows("请先选择分享渠道");
        host.tap("channel_wechat");
        host.tap("btn_submit");
        assertShows("请先上传分享截图");
    }
}
