/*
 * Exercises random practice, incentive mode and the daily check. Free mode opens a ten-question
 * paper titled with today's date. Incentive mode branches on whether the user owns a plan: without
 * one it leads to the order screen, with one to the preparation screen. The plan test buys a plan
 * with goodsExchange and hands in day 1 on screen. It then checks through ApiLoader that the
 * running days went up, that a second paper the same day is refused, and that a refund claim is
 * refused while the plan is not won.
 */
package com.bradevik.banyuetan.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.activity.AnswerActivity;
import com.bradevik.banyuetan.activity.AnswerSheetActivity;
import com.bradevik.banyuetan.activity.ConfirmOrderActivity;
import com.bradevik.banyuetan.activity.MotivateExplainActivity;
import com.bradevik.banyuetan.activity.MotivateModelPrepareActivity;
import com.bradevik.banyuetan.activity.PoliticsReportActivity;
import com.bradevik.banyuetan.activity.PoliticsTestActivity;
import com.bradevik.banyuetan.activity.RandomExerciseActivity;
import com.bradevik.banyuetan.activity.StimulatePlanActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.ClockInfo;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.RefundBodyInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.google.gson.Gson;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Random practice, incentive mode, the daily current-affairs check. */
public class PracticeTest extends ExerciseBase {

    @Test
    public void freeModeOpensTodaysRandomPaper() {
        login("13800000002", "abc12345");
        aiTab();
        host.tap("ll_random_exercise");
        assertTrue(host.screen(), host.top() instanceof RandomExerciseActivity);
        host.tap("bt_free_model");
        assertTrue(host.screen(), host.top() instanceof AnswerActivity);
        // The expected title uses the current date in yyyy-MM-dd with the China locale, so it
        // changes from day to day.
        assertEquals("随机练习 " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), text("tv_answer_title"));
        assertEquals("1/10", text("tv_answer_index"));
    }

    /**
     * This user owns no plan, so agreeing to the explanation leads to the order confirmation for
     * the challenge fee.
     */
    @Test
    public void incentiveModeWithoutAPlanLeadsToPayingForOne() {
        login("13800000002", "abc12345");
        host.launch(RandomExerciseActivity.class, null);
        host.tap("bt_motivate_model");
        assertTrue(host.screen(), host.top() instanceof MotivateExplainActivity);
        host.tap("bt_motivate_explain_agree");
        assertTrue(host.screen(), host.top() instanceof ConfirmOrderActivity);
        assertNotNull(host.screen(), host.find("激励模式挑战金"));
    }

    @Test
    public void aBoughtPlanIsAnsweredOnceADayAndPaysBackOnlyWhenWon() {
        login("13800000004", "wx8888");
        ApiLoader api = new ApiLoader();
        assertEquals(200, call(api.goodsExchange("BYT2026JL20")).getCode()); // the test's own purchase
        host.launch(RandomExerciseActivity.class, null);
        host.tap("bt_motivate_model");
        assertTrue(host.screen(), host.top() instanceof MotivateModelPrepareActivity);
        // A newly bought plan shows 0 days run, and its first paper is titled day 1.
        assertEquals("已刷0天，再接再厉", text("tv_day"));
        host.tap("activity_start_sjst_bt");
        assertEquals(host.screen(), "激励模式第1天", text("tv_answer_title"));
        host.waitFor(2000);
        host.tap("iv_answer_sheet");
        assertTrue(host.screen(), host.top() instanceof AnswerSheetActivity);
        // Nothing was answered, so 确认 confirms handing in an unfinished paper, which still counts
        // as the day's run.
        host.tap("activity_answer_sheet_submit_bt");
        host.tap("确认");
        assertTrue(host.screen(), host.top() instanceof PoliticsReportActivity);
        CompactsInfo plan = call(api.findUserCompacts()).getResult();
        assertEquals(1, plan.getRuningdays());
        // Asking for the plan's questions again on the same day gets the refusal message instead
        // of a paper.
        BasicResponseC<QuestionPaperInfo> again = call(api.findCompactsQuestions(0, plan.getId()));
        assertEquals("今天已经答过题了，明天再来吧", again.getMessage());
        RefundBodyInfo claim = new RefundBodyInfo();
        claim.setAccount("wx8888@example.com");
        // A claim that gives an account is still refused, because a plan that has run one day has
        // not been won.
        assertEquals("未赢得奖励，不能领取奖励金", call(api.findRefund(plan.getId(), claim)).getMessage());
    }

    @Test
    public void myPlansShowTheAverageRightRateAsAPercent() {
        // 24 of 30 right is 0.8, shown with two decimals as 80.00%.
        login("13800000001", "123456"); // 24 of 30 answered right
        host.launch(StimulatePlanActivity.class, null);
        assertNotNull(host.screen(), host.find("平均准确率：80.00%"));
    }

    @Test
    public void dailyCheckListsTheTestsAndCountsADayHandedIn() {
        login("13800000004", "wx8888");
        ApiLoader api = new ApiLoader();
        // The total is read first, so the final check compares against this user's own starting
        // count rather than a fixed number.
        int total = call(api.findPoliticsSigned()).getResult().getTotalPunchOutDay();
        aiTab();
        host.tap("ll_clock");
        assertTrue(host.screen(), host.top() instanceof PoliticsTestActivity);
        assertEquals(String.valueOf(total), text("tv_total_clock"));
        host.tap("2026年12月12日时政测验");
        assertTrue(host.screen(), host.top() instanceof AnswerActivity);
        assertEquals("2026年12月12日时政测验", text("tv_answer_title"));
        // The check's paper is fetched and submitted through ApiLoader rather than answered on
        // screen, with a nonzero time because 0 is refused.
        QuestionPaperInfo p = call(api.findQuestions(1, "", 6, "1", 0)).getResult();
        p.setConsumetime(20);
        assertEquals(200, call(api.submitAnswer(new Gson().toJson(p))).getCode());
        ClockInfo after = call(api.findPoliticsSigned()).getResult();
        // One handed-in check adds exactly one day to the total.
        assertEquals(total + 1, after.getTotalPunchOutDay());
    }
}
