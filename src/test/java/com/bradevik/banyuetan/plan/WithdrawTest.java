/*
 * Covers the withdraw page of a plan. The tests check the missed-days and amount figures, the
 * choice dialog before cashing out, and the refusal while a plan is still running. They also walk
 * the make-up form, which needs a sharing channel and an uploaded screenshot. The make-up test
 * goes through both permission prompts and the picture selector so the picked image returns to the
 * form.
 */
package com.bradevik.banyuetan.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bradevik.banyuetan.activity.MakeUpActivity;
import com.bradevik.banyuetan.activity.WithdrawActivity;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Cash-back withdrawal of an ended plan, and make-up by a shared screenshot. */
public class WithdrawTest extends PlanTest {

    @Test
    public void endedPlanWithAMissedDayOffersMakeUpThenCashesOut() {
        openPlanTab("13800000004", "wx8888");
        tapOnCard("rv_plan_list", "申论素材3天速记", "tv_withdraw");
        assertTrue(host.screen(), host.top() instanceof WithdrawActivity);
        // For account 13800000004 this 3-day plan has ended with one day missed.
        assertEquals("缺卡 1 天", text("tv_missed_days"));
        assertEquals("15.00", text("tv_cashback_amount")); // 2 of 3 days: the 50% tier of 30
        host.tap("btn_withdraw");
        host.tap("提现"); // the choice: make up first, or cash out now
        assertShows("返现金额会在 7 个工作日内返回");
        // Closing the success dialog leaves the page, and its button must now read 已提现.
        host.tap("ib_close");
        assertEquals(host.screen(), "已提现", text("btn_withdraw"));
    }

    @Test
    public void cashOutWaitsForThePlanEnd() {
        openPlanTab("13800000001", "123456");
        View running = card("rv_plan_list", "21天时政打卡计划"); // its card offers no cash-out
        assertEquals(View.GONE, running.findViewById(id("tv_withdraw")).getVisibility());
        // The running plan's card hides the cash-out entry, so the page is launched directly with
        // a PlanInfo whose planid is set to 1 by reflection.
        PlanInfo plan = new PlanInfo();
        ReflectionHelpers.setField(plan, "planid", 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("planInfo", plan);
        host.launch(WithdrawActivity.class, i);
        host.tap("btn_withdraw");
        host.tap("提现");
        assertShows("计划结束后才能提现");
    }

    @Test
    public void makeUpByScreenshotNeedsAChannelAndTheScreenshot() throws Exception {
        openPlanTab("13800000001", "123456");
        tapOnCard("rv_plan_list", "申论素材3天速记", "tv_withdraw");
        host.tap("btn_task");
        assertTrue(host.screen(), host.top() instanceof MakeUpActivity);
        assertEquals("缺卡一天任务补卡", text("header_layout_content_tv"));
        // Submitting an empty form checks the channel first; once a channel is picked, it checks
        // the screenshot.
        host.tap("btn_submit");
        assertShows("请先选择分享渠道");
        host.tap("channel_wechat");
        host.tap("btn_submit");
        assertShows("请先上传分享截图");

        // The screenshot is saved first so the gallery has a picture to pick.
        host.screenshot(); // the shared screen, now in the phone's gallery
        host.tap("upload_zone");
        host.tap("允许"); // the app asks for the pictures
        assertTrue(host.screen(), host.top() instanceof PictureSelectorActivity);
        host.tap("允许"); // and so does the gallery
        // btnCheck selects the saved picture and picture_tv_ok returns it to the make-up form.
        host.tap("btnCheck");
        host.tap("picture_tv_ok");
        assertEquals("✓ 截图已上传", text("tv_upload_text"));
        host.tap("btn_submit");
        assertShows("提交成功");
        // After the success message the app is back on the withdraw page, which now reports full
        // attendance.
        assertTrue(host.screen(), host.top() instanceof WithdrawActivity);
        assertEquals("全勤", text("tv_days_desc")); // the missed day is made up
    }
}
