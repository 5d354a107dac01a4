/*
 * Opens older screens that can still be reached and checks that each one shows backend data. The
 * screens are exercise stats, the plan list and calendar, study circles and their dynamics,
 * inviting details, the brand page and a party news list. Most tests log in a seeded account and
 * launch the activity directly, adding the extras it reads where needed, then count list rows
 * through items. The study-circle join test registers a fresh phone number so its joined state
 * starts empty.
 */
package com.bradevik.banyuetan.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.activity.ClockCalendarActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.InvitingDetailsActivity;
import com.bradevik.banyuetan.activity.MyDynamicActivity;
import com.bradevik.banyuetan.activity.MyExerciseActivity;
import com.bradevik.banyuetan.activity.MyPlanActivity;
import com.bradevik.banyuetan.activity.NewMyDynamicActivity;
import com.bradevik.banyuetan.activity.BrandEngineeringActivity;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.activity.PartyListActivity;
import com.bradevik.banyuetan.activity.StudyCircleActivity;
import com.bradevik.banyuetan.activity.StudyCircleDetailActivity;
import com.bradevik.banyuetan.activity.TimeMachineActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.UserApi;

/** Screens of older versions that can still be opened. */
public class OldScreensTest extends AppTest {

    /**
     * Builds an explicit intent, so a screen that reads extras can be launched with them.
     */
    private static Intent open(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Row count of a RecyclerView found by id name; it throws if the name does not find a
     * RecyclerView with an adapter.
     */
    private int items(String list) {
        return ((RecyclerView) host.find(list)).getAdapter().getItemCount();
    }

    @Test
    public void myExerciseShowsTheStatsPerModule() {
        login("13800000001", "123456");
        host.launch(MyExerciseActivity.class, null);
        // More than one child in ll_module means the per-module stats were filled in, and 言语理解
        // must be one of them.
        assertTrue(host.screen(), ((ViewGroup) host.find("ll_module")).getChildCount() > 1);
        assertNotNull(host.find("言语理解"));
    }

    @Test
    public void oldPlanScreensListMyPlansAndOpenTheTimeMachine() {
        login("13800000001", "123456");
        host.launch(MyPlanActivity.class, null);
        assertTrue(host.screen(), items("rv_my_plan") > 1);
        // The calendar is launched over the plan list; its 时光机 entry must open the time machine.
        host.launch(ClockCalendarActivity.class, null);
        assertNotNull(host.screen(), host.find("寒假行测冲刺计划"));
        host.tap("时光机");
        assertTrue(host.screen(), host.top() instanceof TimeMachineActivity);
    }

    @Test
    public void oldStudyCircleThemeLeadsToMyDynamics() {
        login("13800000001", "123456");
        host.launch(StudyCircleActivity.class, open(StudyCircleActivity.class).putExtra("barId", 1));
        // barId picks the circle; the second tab's catalog is opened at its first entry to reach
        // the detail page.
        host.tab("tab_layout", 1);
        host.pick("rv_study_circle_catalog", 0);
        assertTrue(host.screen(), host.top() instanceof StudyCircleDetailActivity);
        assertTrue(items("rv_dynamic") > 1);
        host.tap("我的动态");
        assertTrue(host.screen(), host.top() instanceof NewMyDynamicActivity);
        assertTrue(host.screen(), items("rv_dynamic") > 1);
    }

    @Test
    public void joiningAnOldStudyCircleIsFreeOrLeadsToItsGoods() {
        // The number is 136 followed by the last 8 digits of nanoTime, zero-padded, so a remainder
        // of 1234 gives 13600001234; a fresh user has joined no circle.
        String phone = String.format("136%08d", System.nanoTime() % 100000000L);
        new ApiLoader().sendCode2(phone, "ticket", "randstr").subscribe(r -> { });
        host.settle();
        AtomicReference<BasicResponseC<UserInfo>> answer = new AtomicReference<>();
        // Unlike PlanTest.call, the reply code is not checked before the result is made the
        // current user.
        new ApiLoader().userRegister(phone, UserApi.sentCode(phone), Tools.getMd5Value("abc12345")).subscribe(answer::set);
        host.settle();
        UserManager.Instance().setUserInfo(answer.get().getResult());
        host.launch(StudyCircleActivity.class, open(StudyCircleActivity.class).putExtra("barId", 1));
        // Joining circle 1 hides the button at once, and a relaunch must show it still hidden, so
        // the join is stored; circle 2 leads to its goods page instead.
        host.tap("bt_join_study");
        assertNull(host.screen(), host.find("bt_join_study"));
        host.launch(StudyCircleActivity.class, open(StudyCircleActivity.class).putExtra("barId", 1));
        assertNull("joined", host.find("bt_join_study"));
        host.launch(StudyCircleActivity.class, open(StudyCircleActivity.class).putExtra("barId", 2));
        host.tap("bt_join_study");
        assertTrue(host.screen(), host.top() instanceof CourseIntroduceActivity);
    }

    @Test
    public void myDynamicsAndMyQuestions() {
        login("13800000001", "123456");
        host.launch(MyDynamicActivity.class, null);
        assertTrue(host.screen(), items("rv_dynamic") > 1);
        host.tab("tab_layout", 1);
        assertNotNull(host.screen(), host.find("讲义可以下载吗？"));
    }

    @Test
    public void invitingDetailsOpensEmptyAndCloses() {
        // Without a login the list is empty, and the header back button finishes the only
        // activity, leaving host.top() null.
        host.launch(InvitingDetailsActivity.class, null);
        assertNotNull(host.find("暂无邀请明细"));
        host.tap("header_layout_left_operate_ib");
        assertNull(host.top());
    }

    @Test
    public void oldBrandPageAndPartyListShowTheirNews() {
        host.launch(BrandEngineeringActivity.class, null);
        assertTrue(host.screen(), items("brand_rv") > 1);
        host.pick("brand_rv", 0);
        assertTrue(host.screen(), host.top() instanceof NewsInfoActivity);
        // The party channel is fetched as the app fetches it and passed as channel_data, which the
        // list screen reads from its intent.
        AtomicReference<BasicResponseC<NewsChannelList>> channels = new AtomicReference<>();
        new ApiLoader().findNewsChannels(0, "").subscribe(channels::set);
        host.settle();
        NewsChannel party = channels.get().getResult().getPartyChannelList().get(0);
        host.launch(PartyListActivity.class, open(PartyListActivity.class).putExtra("channel_data", party));
        assertTrue(host.screen(), items("recyclerView") > 1);
    }
}
