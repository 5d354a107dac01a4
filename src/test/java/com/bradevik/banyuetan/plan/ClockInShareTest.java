/*
 * Checks that a plan day is clocked in only once its tasks are done and its poster is shared to
 * WeChat, for both new-kind and old-kind plans. doLessonAndExercise finishes the lesson and
 * exercise through ApiLoader calls, not the screens. Each test then installs the WeChat package so
 * the share goes through, walks from the plan tab to the share button and reads the day back from
 * the server. Status 4 means all tasks are done, while 5 with sharetarget 1 means the day was
 * clocked in through WeChat.
 */
package com.bradevik.banyuetan.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.activity.PlanActivity;
import com.bradevik.banyuetan.activity.ShareWebActivity;
import com.bradevik.banyuetan.activity.StudyTaskActivity;
import com.bradevik.banyuetan.activity.StudyTaskActivityV2;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.DiaryParamInfo;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.google.gson.Gson;


import org.junit.Test;


/** With the day's tasks done, sharing the poster (WeChat installed on the phone) clocks the day in. */
public class ClockInShareTest extends PlanTest {

    /** Watches the day's lesson and answers its exercise, as the tasks' screens do. */
    private AssignmentInfo doLessonAndExercise(ApiLoader api, int planId) {
        AssignmentInfo day = call(api.findTodayAssignment(planId));
        // A look length of "1" is reported for the day's lesson, as watching it would.
        call(api.updatePlanLookLen(day.getCoursehourxc(), "1"));
        // The day's paper is fetched from its question bank with 5 questions, tied to this day by
        // its plan detail id.
        QuestionPaperInfo p = call(api.findQuestions(day.getQuestionbankxc(), "", 5, String.valueOf(day.getPlandetailid()), 0));
        p.setConsumetime(30);
        // Every question gets "A" and the paper gets 30 as time spent, so it is submitted in full.
        for (QuestionInfo q : p.getQuestions()) q.setAnswer("A");
        // The whole paper, answers included, goes back as JSON.
        call(api.submitAnswer(new Gson().toJson(p)));
        return day;
    }

    @Test
    public void sharedPosterClocksInTheDoneDay() {
        login("13800000002", "abc12345"); // owns course 2, so plan 4 (今天第5天) is joined on first use
        ApiLoader api = new ApiLoader();
        AssignmentInfo day = doLessonAndExercise(api, 4);
        DiaryParamInfo d = new DiaryParamInfo();
        d.setContent("今日日记");
        // The diary is tied to this day by its subject and plan detail id, which completes the
        // day's third task.
        d.setSubjectId(day.getBarsubjectid());
        d.setPlanPeopleDetailId(day.getPlandetailid());
        call(api.submitDiary(d));
        // Status 4 is checked before sharing, so the later 5 is shown to come from the share.
        assertEquals(4, call(api.findTodayAssignment(4)).getStatus()); // all done, not yet clocked in

        // With the WeChat package present, tapping btn_wechat counts as a finished share.
        host.install("com.tencent.mm"); // WeChat on the phone: the share goes through
        openPlanTab("13800000002", "abc12345");
        tapOnCard("rv_plan_list", "申论进阶21天打卡", "tv_punch_in");
        assertTrue(host.screen(), host.top() instanceof StudyTaskActivityV2);
        host.tap("去分享");
        host.tap("btn_wechat");
        assertShows("打卡成功");
        AssignmentInfo after = call(api.findTodayAssignment(4));
        assertEquals(5, after.getStatus());
        assertEquals(1, after.getSharetarget());
    }

    /** An old-kind plan's day, its tasks done, is clocked in from its share page once shared to WeChat. */
    @Test
    public void oldPlanDayClocksInFromItsSharePage() {
        String phone = "13711110072";
        newUserWith(phone, "BYT2026A2"); // course 3: its plan 5 (old kind, today day 10) is joined
        ApiLoader api = new ApiLoader();
        // The old-kind plan needs no diary here; the lesson and exercise alone make the day ready.
        doLessonAndExercise(api, 5);

        host.install("com.tencent.mm");
        openPlanTab(phone, "abc12345");
        tapOnCard("rv_plan_list", "行测速解15天计划", "tv_punch_in");
        assertTrue(host.screen(), host.top() instanceof PlanActivity);
        // Row 9 is the tenth day, which the comment above gives as today for plan 5.
        host.pick("rv_plan", 9); // today
        assertTrue(host.screen(), host.top() instanceof StudyTaskActivity);
        host.tap("rl_share_task_status");
        assertTrue(host.screen(), host.top() instanceof ShareWebActivity);
        // The wait lets the page load before share_item_wechat_bt is tapped.
        host.waitFor(1000); // the share bar shows once the page has loaded
        host.tap("share_item_wechat_bt");
        assertShows("打卡成功");
        AssignmentInfo after = call(api.findTodayAssignment(5));
        assertEquals(5, after.getStatus());
        assertEquals(1, after.getSharetarget());
    }
}
