/*
 * Drives the plan screens through the host the way a user would. It checks what they show against
 * the backend's seeded data for known accounts. Each test logs in, or registers and redeems a
 * code, and reaches a plan's task page either from a card on the 计划 tab or from a bought course.
 * After checking labels and counts, most tests try to clock in before the day's tasks are done and
 * expect the refusal text. The last test checks that lesson time is written to the backend once
 * the lesson page is left.
 */
package com.bradevik.banyuetan.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.NewCourseDetailActivity;
import com.bradevik.banyuetan.activity.PlanActivity;
import com.bradevik.banyuetan.activity.StudyTaskActivity;
import com.bradevik.banyuetan.activity.StudyTaskActivityV2;

import android.content.Intent;

import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.Test;

/** The day's tasks of a new plan, the task list of an old plan; clock-in waits for the tasks. */
public class PlanTaskTest extends PlanTest {

    @Test
    public void newPlanCardOpensTodaysTasksAndClockInWaitsForThem() {
        openPlanTab("13800000002", "abc12345");
        // Tapping tv_punch_in on this card opens the newer task page; for this account the
        // progress label below expects 3 of 21 days done.
        tapOnCard("rv_plan_list", "21天时政打卡计划", "tv_punch_in");
        assertTrue(host.screen(), host.top() instanceof StudyTaskActivityV2);
        assertEquals("《21天时政打卡计划》", text("tv_plan_name"));
        assertTrue(host.screen(), text("tv_progress_label").startsWith("已完成 3 / 21"));
        RecyclerView tasks = (RecyclerView) host.find("rv_task_list");
        assertEquals(host.screen(), 5, tasks.getAdapter().getItemCount()); // lesson, 2 exercises, diary, share
        // The share entry is tapped while other tasks are still open, so clock-in must be refused;
        // assertShows accepts the text either on screen or as the latest toast.
        host.tap("去分享");
        assertShows("当日任务未完成，不可打卡");
    }

    @Test
    public void oldPlanFromTheBoughtCourseListsItsDaysAndOpensADay() {
        login("13800000002", "abc12345");
        // The course page is launched directly with goods_id 2 in its intent instead of being
        // reached from a list; bt_study on it leads to the older plan screen.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CourseIntroduceActivity.class);
        i.putExtra("goods_id", 2);
        host.launch(CourseIntroduceActivity.class, i);
        host.tap("bt_study");
        assertTrue(host.screen(), host.top() instanceof PlanActivity);
        assertEquals("申论高分写作课", text("header_layout_content_tv")); // the course's name
        // For this account's data, the older plan's day list is expected to hold 30 rows, and its
        // first row opens day 01.
        assertEquals(30, ((RecyclerView) host.find("rv_plan")).getAdapter().getItemCount());
        host.pick("rv_plan", 0);
        assertTrue(host.screen(), host.top() instanceof StudyTaskActivity);
        assertEquals("01", text("tv_push_card_day"));
        host.tap("rl_share_task_status");
        assertShows("当日任务未完成，不可打卡");
    }

    /** The lesson task: the minutes watched are reported when the lesson page closes, and the task is done. */
    @Test
    public void watchedLessonIsReportedOnLeaving() {
        // newUserWith runs before openPlanTab so the plan joined through the redeemed course
        // already exists when the tab loads.
        newUserWith("13711110071", "BYT2026C3"); // course 2: its plan 4 is joined
        openPlanTab("13711110071", "abc12345");
        tapOnCard("rv_plan_list", "申论进阶21天打卡", "tv_punch_in");
        host.tap("看视频");
        assertTrue(host.screen(), host.top() instanceof NewCourseDetailActivity);
        host.tap("iv_video_start");
        host.back();
        // call subscribes to the same ApiLoader request the app makes and fails unless the reply
        // code is 200; plan 4's lesson status must read 1 after the page closes.
        assertEquals(1, call(new ApiLoader().findTodayAssignment(4)).getCoursehourstatusxc());
        assertEquals("已达标", text("tv_task_third_title")); // the reply reached the closed page: 1027 reloaded the tasks
    }
}
