/*
 * Robolectric tests of start-up and the main shell: the launcher's update offer and token check,
 * the co-open image, and the main screen's tabs, device token, back-to-exit and download warning.
 * They also cover the launch popup and the interest questionnaire a new user answers after
 * registering. Before each test, preferences mark privacy consent as given and the first-run guide
 * as seen. One test starts its own StubServer and points the banyuetan.server system property at
 * it, restoring the shared value in a finally block.
 */
package com.bradevik.banyuetan.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.Helper.MyPreferences;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AIWebActivity;
import com.bradevik.banyuetan.activity.CoOpenActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.CustomPlanActivity;
import com.bradevik.banyuetan.activity.GifActivity;
import com.bradevik.banyuetan.activity.LauncherActivity;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.activity.RegisterActivity;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Constants;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.download.DownloadManager;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.okdownload.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import backend.StubServer;
import backend.UserApi;

/** Update offer and token check, co-open image, main shell, launch popup, interest questionnaire. */
public class ShellTest extends AppTest {

    /** The app has been started on this phone before: consent given, guide seen. */
    @Before
    public void startedBefore() {
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        Tools.updateBytSp(Constants.USER.IS_HUAWEI, "false");
    }

    /**
     * The popup tests pass 0 or 1 as type; only 1 brings up the popup.
     */
    private static Intent main(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type);
    }

    /**
     * Returns null when no toast has been shown; otherwise it reads R.id.toast_text from the
     * latest toast's custom view.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The app's process ends and starts again (the main screen closes the database when it goes). */
    private void restart() {
        host.close();
        // The DaoUtilsStore singleton is dropped so the next use doesn't reuse the store whose
        // database the main screen closed.
        ReflectionHelpers.setStaticField(DaoUtilsStore.class, "instance", null);
    }

    @Test
    public void updateIsOfferedOnlyWhenTheStoredVersionIsNewer() {
        // On the shared backend, no dialog offering the later option appears.
        host.launch(LauncherActivity.class, null);
        assertNull("the stored latest version is the app's own", host.find("以后再说"));
        host.close();
        // A backend whose store holds a newer Android version than the app's.
        StubServer own = StubServer.start(0);
        StubServer.Store store = ReflectionHelpers.getField(own, "store");
        // The record goes straight into the server's in-memory versions list before the launcher
        // asks for versions.
        store.list("versions").add(new StubServer.Rec().with("id", 9L).with("terminalType", 2L).with("versionCode", 80000100L)
                .with("versionName", "8.1.0").with("minVersionCode", 0L).with("content", "新功能").with("downloadUrl", "source/apk/app-8.0.1.apk"));
        // The shared URL is saved so the finally block can restore it for later tests even if an
        // assertion fails.
        String shared = System.getProperty("banyuetan.server");
        System.setProperty("banyuetan.server", "http://127.0.0.1:" + own.port() + "/");
        try {
            host.launch(LauncherActivity.class, null);
            assertNotNull(host.screen(), host.find("发现新版本 8.1.0"));
            host.tap("以后再说");
            // After the offer is dismissed, the launcher must move on to MainActivity within 4000
            // ms of simulated time.
            host.waitFor(4000);
            assertTrue(host.screen(), host.top() instanceof MainActivity);
        } finally {
            System.setProperty("banyuetan.server", shared);
            own.stop();
        }
    }

    @Test
    public void validTokenShowsTheLaunchAdAndAStaleOneGoesStraightToMain() {
        UserInfo user = login("13800000001", "123456");
        host.launch(LauncherActivity.class, null);
        assertTrue(host.top() instanceof LauncherActivity);
        assertNotNull(host.screen(), host.find("launcher_skip_tv"));
        host.close();
        user.setToken("stale-token");
        UserManager.Instance().setUserInfo(user);
        host.launch(LauncherActivity.class, null);
        assertTrue(host.screen(), host.top() instanceof MainActivity);
    }

    @Test
    public void coOpenScreenShowsTheLaunchImage() {
        host.launch(CoOpenActivity.class, null);
        host.waitFor(1000);
        assertNotNull(host.screen(), ((ImageView) host.find("iv_co_open")).getDrawable());
    }

    @Test
    public void mainStoresTheDeviceTokenOpensPlansWithoutAFreeCourseAndLeavesOnSecondBack() throws Exception {
        UserInfo user = login("13800000002", "abc12345");
        // System.nanoTime makes the device token unique per run, so the lookup below can't match a
        // value stored by an earlier run.
        Constants.DEVICE_TOKEN = "shell-device-" + System.nanoTime();
        MainActivity main = (MainActivity) host.launch(MainActivity.class, null);
        assertEquals(5, ((TabLayout) main.findViewById(R.id.activity_main_tab_layout)).getTabCount());
        // Pager index 2, the third of the five tabs, is selected when the user has no free course.
        assertEquals("no free course: the plan tab", 2, ((ViewPager) main.findViewById(R.id.activity_main_vp)).getCurrentItem());
        // Queries the backend directly with the user's token. The \A delimiter makes Scanner read
        // the whole body, which must contain the device token.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.getApiBaseUrl() + "people/queryDeviceTokenInfo").openConnection();
        c.setRequestProperty("token", user.getToken());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(Constants.DEVICE_TOKEN));
        }
        host.back();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingWhileACourseDownloadsAsksFirstThenStopsIt() {
        MainActivity main = (MainActivity) host.launch(MainActivity.class, null);
        // downCalls is the manager's private map of tasks; adding a task, without starting it,
        // makes the manager report a download in progress.
        Map<String, DownloadTask> calls = ReflectionHelpers.getField(DownloadManager.Instance(), "downCalls");
        DownloadTask task = DownloadUtils.createDownloadTask2(Tools.getSourceUrl("source/video/v1.mp4"), "v1.mp4");
        calls.put("v1", task);
        try {
            // The first back shows the exit toast; the second reaches the download question
            // instead of finishing.
            host.back();
            host.back();
            assertNotNull(host.screen(), host.find("您有正在缓存的课程,退出将停止缓存.是否退出?"));
            assertFalse(main.isFinishing());
            host.tap("退出");
            assertTrue(main.isFinishing());
        } finally {
            // The map and the manager singleton are cleared in finally so later tests don't see
            // this task.
            calls.clear();
            ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        }
    }

    @Test
    public void popupShowsOncePerImageAndOncePerUser() {
        host.launch(MainActivity.class, main(0));
        assertNull("only a start from the launcher asks", host.find("iv_popup_img"));
        restart();
        host.launch(MainActivity.class, main(1));
        assertNotNull(host.screen(), host.find("iv_popup_img"));
        host.tap("ib_popup_close");
        restart();
        host.launch(MainActivity.class, main(1));
        assertNull("same image, same user", host.find("iv_popup_img"));
        restart();
        // Logging in switches the user, so the same image counts as unseen.
        login("13800000001", "123456");
        host.launch(MainActivity.class, main(1));
        assertNotNull("a new user", host.find("iv_popup_img"));
        restart();
        host.launch(MainActivity.class, main(1));
        assertNull(host.find("iv_popup_img"));
    }

    @Test
    public void popupOfType1OpensItsPageInTheApp() {
        host.launch(MainActivity.class, main(1));
        host.tap("iv_popup_img");
        assertTrue(host.screen(), host.top() instanceof AIWebActivity);
        // webUrl carries the relative source path, not a full URL.
        assertEquals("source/notice/activity.html", host.top().getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void newUserAnswersTheQuestionnaireAndGetsTheNamedCourse() throws Exception {
        // nanoTime % 100000000 is padded to 8 digits after 137, giving 11 digits; for example a
        // remainder of 23456789 gives 13723456789.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        host.launch(RegisterActivity.class, null);
        host.type("activity_register_phone_et", phone);
        host.tap("activity_register_send_code_tv");
        host.tap("点击完成验证");
        // sentCode returns the code the test backend recorded for this phone, or null if none was
        // sent.
        assertNotNull(host.screen(), UserApi.sentCode(phone));
        host.type("activity_register_code_et", UserApi.sentCode(phone));
        host.type("activity_register_pass_et", "abc12345");
        host.tap("立即注册");
        login(phone, "abc12345");
        restart();
        host.launch(MainActivity.class, null);
        assertTrue(host.screen(), host.top() instanceof CustomPlanActivity);
        host.top().recreate(); // as on a configuration change: the system makes the tag pages again
        host.settle();
        // With no tag chosen, next gives the toast and stays on the page.
        host.tap("tv_next_finish");
        assertEquals("请选择标签", toast());
        host.tap("省考");
        host.tap("tv_next_finish");
        host.tap("行测");
        host.tap("完成");
        Thread.sleep(2500); // the GIF shows for 2 s
        host.settle();
        assertTrue(host.screen(), host.top() instanceof CourseIntroduceActivity);
        assertEquals(3, host.top().getIntent().getIntExtra("goods_id", 0));
        // hasTagPop is false afterwards, so the questionnaire is not offered again.
        assertFalse("asked once only", MyPreferences.getInstance(host.top()).hasTagPop());
    }

    @Test
    public void leavingTheGifBeforeItsTwoSecondsOpensNoCourse() throws Exception {
        host.launch(GifActivity.class, new Intent(RuntimeEnvironment.getApplication(), GifActivity.class).putExtra("courseId", 3));
        host.back();
        Thread.sleep(2500);
        host.settle();
        assertFalse(host.screen(), host.top() instanceof CourseIntroduceActivity);
    }
}
