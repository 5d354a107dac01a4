/*
 * Robolectric tests that drive the app through the host and login helpers that AppTest provides.
 * Each test launches activities by intent, taps views by id or by visible text, and checks
 * screens, player state, files or backend data read through ApiLoader. Before every test the
 * static singletons of the audio player, float window, download manager, user file store and
 * OkDownload are cleared, so no test inherits another's player, downloads or DAO handles. Several
 * tests poll with real sleeps plus simulated waits, because downloads, PDF page counting and file
 * deletion finish on other threads.
 */
package com.bradevik.banyuetan.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CourseDetailActivity;
import com.bradevik.banyuetan.activity.DownloadingActivity;
import com.bradevik.banyuetan.activity.EBookActivity;
import com.bradevik.banyuetan.activity.EBookDetailActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.activity.FullVideoPlayerActivity;
import com.bradevik.banyuetan.activity.LauncherActivity;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.greendao.entity.ArticleCollect;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.activity.NewsRecommendActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.manager.UserFileManager;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Constants;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.activity.MyCachingActivity;
import com.bradevik.banyuetan.activity.MyCourseActivity;
import com.bradevik.banyuetan.activity.NewCourseDetailActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.download.DownloadManager;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.liulishuo.okdownload.OkDownload;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** My courses, the course player, plan lessons, offline cache, my e-books, the e-book reader, the floating audio player; bought/free gates. */
public class LearnTest extends AppTest {

    /**
     * Clearing the static fields by reflection drops the objects an earlier test left behind in
     * this JVM.
     */
    @Before
    public void newProcess() { // the app's singletons of the player, float window and downloads
        ReflectionHelpers.setStaticField(AudioPlayer.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatViewManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // UserFileManager keeps its DAO helpers in static fields of their own beside its instance,
        // so all four names are cleared.
        for (String f : new String[]{"instance", "courseDaoUtils", "courseHoursVideoDaoUtils", "courseHoursHandoutDaoUtils"})
            ReflectionHelpers.setStaticField(UserFileManager.class, f, null);
        ReflectionHelpers.setStaticField(OkDownload.class, "singleton", null); // set up as MyApp does, for this phone
        // The old singleton is nulled on the line above first, so this new instance, built by the
        // app's own DownloadUtils, is the one installed.
        OkDownload.setSingletonInstance(DownloadUtils.buildOkDownload(RuntimeEnvironment.getApplication()));
        // The second MediaInfo argument, 0, is the preparation delay, so asynchronous preparation
        // completes without any simulated wait.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // audio files play 30 s
    }

    /**
     * Starts the activity with a single int extra; callers pass keys such as goods_id or
     * mCourseNum.
     */
    private void open(Class<? extends android.app.Activity> cls, String key, int value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra(key, value);
        host.launch(cls, i);
    }

    /**
     * host.find returns null for an absent view, so this throws NullPointerException rather than
     * returning empty text. A view that is not a TextView throws ClassCastException.
     */
    private String text(String key) {
        return ((TextView) host.find(key)).getText().toString();
    }

    /**
     * Both the course catalog and the e-book catalog use the rv_course_catalog id.
     * findViewHolderForAdapterPosition returns null for a row that isn't laid out, and that null
     * throws here.
     */
    private View row(int position) {
        RecyclerView rv = (RecyclerView) host.find("rv_course_catalog");
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Grants the three granular media read permissions through the shadow application, so screens
     * that check them see them as granted.
     */
    private void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /**
     * Checks every toast shown so far, not only the latest. Each toast is expected to carry a
     * custom view containing R.id.toast_text.
     */
    private boolean toastShown(String text) {
        for (Toast t : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (text.equals(((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString())) return true;
        return false;
    }

    @Test
    public void myCoursesOpenTheCourseWhosePlayerReportsProgress() {
        login("13800000001", "123456");
        open(MyCourseActivity.class, "mCourseNum", 2);
        // Other tests may give this user more courses; the two of the seed data are there.
        assertTrue(((RecyclerView) host.find("rv_my_course")).getAdapter().getItemCount() >= 2);
        host.tap("时政热点免费公开课");
        assertTrue(host.screen(), host.top() instanceof CourseDetailActivity);
        assertEquals("时政热点免费公开课", text("tv_course_name"));
        assertTrue(host.screen(), host.find("已看17%") != null); // the lesson last watched

        host.tap("iv_video_start");
        // 3000 ms of simulated time lets playback advance before the tap pauses it.
        host.waitFor(3000);
        host.tap("superPlayerView"); // pause: the position goes to the backend
        AtomicReference<BasicResponseC<List<CourseCatalog>>> r = new AtomicReference<>();
        // r is filled by the subscription and stays null if the response hasn't arrived by the
        // settle below.
        new ApiLoader().getCourseCatalog(1).subscribe(r::set);
        host.settle();
        // Index 1 is the second catalog entry; its saved lookLen must exceed 125000 after the
        // pause.
        assertTrue(r.get().getResult().get(1).getLookLen() > 125000);
    }

    @Test
    public void aCourseNotBoughtOffersOnlyItsTrialLessons() {
        login("13800000002", "abc12345");
        grantStorage();
        open(CourseDetailActivity.class, "goods_id", 3);
        assertTrue("the trial lesson opens", row(1).isEnabled());
        assertFalse("a paid lesson is greyed", row(2).isEnabled());
        assertTrue(host.find("bt_buy").isShown());
        host.tap("tv_download_video");
        assertTrue(toastShown("未购买该课程"));
    }

    @Test
    public void aPlanLessonShowsItsVideoAndHandout() throws InterruptedException {
        login("13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class);
        i.putExtra("courseId", 1);
        i.putExtra("courseHourId", 2);
        i.putExtra("isPlan", true);
        host.launch(NewCourseDetailActivity.class, i);
        assertEquals("本周时政要点（二）", text("header_layout_content_tv"));
        assertTrue(host.screen(), host.find("ll_handouts").isShown());
        View pdf = host.top().findViewById(R.id.pdfView);
        for (int n = 0; n < 40 && (int) ReflectionHelpers.getField(pdf, "mPageCount") == 0; n++) {
            Thread.sleep(250);
            host.waitFor(250);
        }
        assertTrue(pdf.isShown()); // the handout shows under the video
        assertEquals(1, (int) ReflectionHelpers.getField(pdf, "mPageCount"));
    }

    @Test
    public void aDownloadedLessonIsCachedListedAndPlaysOffline() throws InterruptedException {
        login("13800000001", "123456");
        grantStorage();
        open(CourseDetailActivity.class, "goods_id", 1);
        host.tap("tv_download_video");
        // Picking row 0 of the download list queues one lesson, so the download_num badge reads 1.
        host.pick("rv_download", 0);
        assertEquals("1", text("download_num"));
        host.tap("rl_look");
        assertTrue(host.screen(), host.top() instanceof MyCachingActivity);
        // rv_download_complete is absent until a download finishes, so its presence ends the wait.
        // The bound is 40 rounds of 250 ms real plus 250 ms simulated time.
        for (int i = 0; i < 40 && host.find("rv_download_complete") == null; i++) { // OkDownload fetches the file
            Thread.sleep(250);
            host.waitFor(250);
        }
        assertEquals(host.screen(), "已缓存1课时/3课时", text("tv_course_hour_num"));
        host.pick("rv_download_complete", 0);
        host.pick("rv_course_download_complete", 0);
        assertTrue(host.screen(), host.top() instanceof FullVideoPlayerActivity);
        assertTrue(host.screen(), host.find("本周时政要点（一）\n播放中") != null);

        // A fresh cache screen, opened after the player, is the one the lesson is deleted from.
        host.launch(MyCachingActivity.class, null);
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // videos() counts the .mp4 files under the app's external files directory; exactly one
        // must exist before the delete.
        assertEquals(1, videos(files));
        ((RecyclerView) host.find("rv_download_complete")).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        host.tap("确认");
        assertTrue("the emptied section is hidden", host.find("rv_download_complete") == null);
        // Allows up to 40 × 50 ms = 2 s of real time for the deleting thread.
        for (int i = 0; i < 40 && videos(files) > 0; i++) Thread.sleep(50); // deleted on a thread of its own
        assertEquals("the file goes with the lesson", 0, videos(files));
    }

    @Test
    public void aFailedHandoutIsDeletedWithItsFileAndCount() throws Exception {
        login("13800000001", "123456");
        AtomicReference<BasicResponseC<List<CourseCatalog>>> r = new AtomicReference<>();
        new ApiLoader().getCourseCatalog(1).subscribe(r::set);
        host.settle();
        CourseCatalog lesson = r.get().getResult().get(0);
        // The course row is inserted first so getCourseByCourseId(1) at the end has a row whose
        // counter can be read.
        UserFileManager.Instance().insertCourse(1, "时政热点免费公开课", "", 3, "", "", 0, 0, 0, 1);
        UserFileManager.Instance().insertCourseHoursHandout(1, lesson, "source/none.pdf", "", "", "e"); // its download failed
        // The file name is the handout title read back from the database, placed in the external
        // byttxt directory.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("byttxt"),
                UserFileManager.Instance().getCourseHoursHandoutById(lesson.getId()).get(0).getTitle());
        assertTrue(file.createNewFile());
        // courseId is put as a long, 1L; an int extra would be stored as a different type in the
        // Bundle.
        host.launch(DownloadingActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownloadingActivity.class).putExtra("courseId", 1L));
        host.holdItem("rv_downloading_video", 0);
        host.tap("确认");
        for (int i = 0; i < 40 && file.exists(); i++) Thread.sleep(50); // deleted on a thread of its own
        host.settle();
        assertTrue(toastShown("删除成功"));
        assertFalse(file.exists());
        assertTrue(UserFileManager.Instance().getCourseHoursHandoutById(lesson.getId()).isEmpty());
        assertEquals(0, UserFileManager.Instance().getCourseByCourseId(1).get(0).getCachingHandout());
    }

    /**
     * Counts files ending in .mp4 recursively. listFiles returns null for a missing or unreadable
     * directory, which counts as 0.
     */
    private static int videos(File dir) {
        int n = 0;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) n += f.isDirectory() ? videos(f) : f.getName().endsWith(".mp4") ? 1 : 0;
        return n;
    }

    @Test
    public void myTabCountsFollowLogInAndADeletedFavourite() {
        DaoUtilsStore.getInstance().getArticleCollectDaoUtils().insert(new ArticleCollect(null, "2", 1, "{\"id\":2}"));
        Tools.updateBytSp(Constants.USER.IS_HUAWEI, "false"); // as the launcher leaves it
        host.launch(MainActivity.class, null);
        // Tab index 4 is the fifth tab, the one that holds tab_wd_user_layout.
        host.tab("activity_main_tab_layout", 4);
        host.tap("tab_wd_user_layout");
        host.type("activity_login_phone_et", "13800000001");
        host.type("activity_login_pass_et", "123456");
        host.tap("activity_login_bt");
        assertNotEquals(host.screen(), "0", text("tab_wd_course_num_tv")); // asked for on login (1002)
        assertNotEquals(host.screen(), "0", text("tab_wd_ebook_num_tv"));
        assertEquals("1", text("tab_wd_collect_num_tv"));
        host.tap("tab_wd_collect_layout");
        ((RecyclerView) host.find("rv_articles")).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        host.tap("立即删除");
        // Going back returns to the My tab, where the favourite count is read again.
        host.back();
        assertEquals(host.screen(), "0", text("tab_wd_collect_num_tv"));
    }

    @Test
    public void myEBooksListTheBoughtOnes() {
        login("13800000001", "123456");
        host.launch(EBookActivity.class, null);
        assertTrue(host.screen(), host.find("时政月刊电子版") != null);
    }

    @Test
    public void anEBookNotBoughtOpensOnlyItsFreeChapters() {
        login("13800000002", "abc12345");
        open(EBookIntroduceActivity.class, "goods_id", 6);
        host.tab("tab_layout", 1);
        assertTrue(row(0).isEnabled());
        assertFalse(row(1).isEnabled());
        host.pick("rv_course_catalog", 0);
        assertTrue(host.screen(), host.top() instanceof EBookDetailActivity);
        WebView page = (WebView) host.find("pro_web_view_wv");
        // The shadow records the URL last passed to the WebView, and only its path suffix is
        // compared, so the server base doesn't matter.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("/res/ebook/6-1.html"));
        assertEquals(MediaPlayerManager.Status.STARTED, AudioPlayer.getInstance().getStatus()); // the chapter is read aloud
        assertTrue(AudioPlayer.getInstance().getPlayingUrl().endsWith("/res/source/audio/chapter.mp3"));
    }

    @Test
    public void aJournalChapterPlaysItsOwnAudio() {
        login("13800000001", "123456");
        open(EBookIntroduceActivity.class, "goods_id", 5);
        host.tab("tab_layout", 1);
        host.pick("rv_course_catalog", 0); // the first issue opens its chapters below it
        host.pick("rv_course_catalog", 2); // its second chapter
        assertTrue(host.screen(), host.top() instanceof EBookDetailActivity);
        assertEquals(1, AudioPlayer.getInstance().getQueueIndex());
        assertTrue(AudioPlayer.getInstance().getPlayingUrl(), AudioPlayer.getInstance().getPlayingUrl().endsWith("/res/source/audio/chapter2.mp3"));
    }

    @Test
    public void theReaderSettingChangesThePageFontSize() {
        login("13800000002", "abc12345");
        open(EBookIntroduceActivity.class, "goods_id", 6);
        host.tab("tab_layout", 1);
        host.pick("rv_course_catalog", 0);
        View page = host.find("rl_web_view"); // a light tap on the page shows the player bar
        // A DOWN at time 0 and an UP at 10 ms, both at point (5, 5), make one short tap rather
        // than a scroll or long press.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        host.settle();
        host.tap("iv_playing_playlist"); // the reader settings
        host.tap("ll_large");
        // ll_large stores font size 3, which the page shows as 125% text zoom; ll_small brings the
        // zoom back to 100.
        assertEquals(3, com.bradevik.banyuetan.manager.SetUpManager.Instance().getSetUpInfo().getFontSize());
        assertEquals(125, ((WebView) host.top().findViewById(R.id.pro_web_view_wv)).getSettings().getTextZoom());
        host.tap("ll_small");
        assertEquals(100, ((WebView) host.top().findViewById(R.id.pro_web_view_wv)).getSettings().getTextZoom());
    }

    @Test
    public void theFloatingPlayerPlaysPausesStaysAcrossScreensAndClosesWithTheApp() {
        // Overlay drawing is allowed so the float view can attach; consent and isFirst are set as
        // for an app that has been started before.
        ShadowSettings.setCanDrawOverlays(true);
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        host.launch(LauncherActivity.class, null);
        host.waitFor(4000);
        host.launch(NewsRecommendActivity.class, null);
        host.pick("rv_recommend", 0);
        // The float view's private mInflate field holds the attached view that the rest of the
        // test clicks and checks.
        View floating = ReflectionHelpers.getField(FloatViewManager.getInstance().getMusicFloatView(), "mInflate");
        assertTrue(floating.isAttachedToWindow());
        assertEquals(MediaPlayerManager.Status.STARTED, AudioPlayer.getInstance().getStatus());
        assertTrue(AudioPlayer.getInstance().getPlayingUrl().endsWith("/res/source/audio/news/a1.mp3"));
        // The same button toggles playback: the first click gives PAUSED, the second STARTED, with
        // a settle after each click.
        floating.findViewById(R.id.iv_dynamic_music_play).performClick();
        host.settle();
        assertEquals(MediaPlayerManager.Status.PAUSED, AudioPlayer.getInstance().getStatus());
        floating.findViewById(R.id.iv_dynamic_music_play).performClick();
        host.settle();
        assertEquals(MediaPlayerManager.Status.STARTED, AudioPlayer.getInstance().getStatus());

        login("13800000001", "123456");
        open(CourseDetailActivity.class, "goods_id", 1);
        assertTrue("still there on the next screen", floating.isAttachedToWindow());
        host.tap("iv_video_start"); // a video takes over: the audio pauses and the panel hides
        assertEquals(MediaPlayerManager.Status.PAUSED, AudioPlayer.getInstance().getStatus());
        assertFalse(floating.findViewById(R.id.constraintLayout).isShown());
        host.close();
        assertFalse(floating.isAttachedToWindow());
    }
}
