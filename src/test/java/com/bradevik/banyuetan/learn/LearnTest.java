package com.bradevik.banyuetan.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CourseDetailActivity;
import com.bradevik.banyuetan.activity.EBookActivity;
import com.bradevik.banyuetan.activity.EBookDetailActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.activity.FullVideoPlayerActivity;
import com.bradevik.banyuetan.activity.MyCachingActivity;
import com.bradevik.banyuetan.activity.MyCourseActivity;
import com.bradevik.banyuetan.activity.NewCourseDetailActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.download.DownloadManager;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** J51–J57: my courses, the course player, plan lessons, offline cache, my e-books, the e-book reader; bought/free gates. */
public class LearnTest extends AppTest {

    private void open(Class<? extends android.app.Activity> cls, String key, int value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra(key, value);
        host.launch(cls, i);
    }

    private String text(String key) {
        return ((TextView) host.find(key)).getText().toString();
    }

    private View row(int position) {
        RecyclerView rv = (RecyclerView) host.find("rv_course_catalog");
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
    }

    private boolean toastShown(String text) {
        for (Toast t : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (text.equals(((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString())) return true;
        return false;
    }

    @Test
    public void myCoursesOpenTheCourseWhosePlayerReportsProgress() {
        login("13800000001", "123456");
        open(MyCourseActivity.class, "mCourseNum", 2);
        assertEquals(2, ((RecyclerView) host.find("rv_my_course")).getAdapter().getItemCount());
        host.pick("rv_my_course", 1);
        assertTrue(host.screen(), host.top() instanceof CourseDetailActivity);
        assertEquals("时政热点免费公开课", text("tv_course_name"));
        assertTrue(host.screen(), host.find("已看17%") != null); // the lesson last watched

        host.tap("iv_video_start");
        host.waitFor(3000);
        host.tap("superPlayerView"); // pause: the position goes to the backend
        AtomicReference<BasicResponseC<List<CourseCatalog>>> r = new AtomicReference<>();
        new ApiLoader().getCourseCatalog(1).subscribe(r::set);
        host.settle();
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
    public void aPlanLessonShowsItsVideoAndHandout() {
        login("13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class);
        i.putExtra("courseId", 1);
        i.putExtra("courseHourId", 2);
        i.putExtra("isPlan", true);
        host.launch(NewCourseDetailActivity.class, i);
        assertEquals("本周时政要点（二）", text("header_layout_content_tv"));
        assertTrue(host.screen(), host.find("ll_handouts").isShown());
    }

    @Test
    public void aDownloadedLessonIsCachedListedAndPlaysOffline() throws InterruptedException {
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null); // a new process
        login("13800000001", "123456");
        grantStorage();
        open(CourseDetailActivity.class, "goods_id", 1);
        host.tap("tv_download_video");
        host.pick("rv_download", 0);
        assertEquals("1", text("download_num"));
        host.tap("rl_look");
        assertTrue(host.screen(), host.top() instanceof MyCachingActivity);
        for (int i = 0; i < 40 && host.find("rv_download_complete") == null; i++) { // OkDownload fetches the file
            Thread.sleep(250);
            host.waitFor(250);
        }
        assertEquals(host.screen(), "已缓存1课时/3课时", text("tv_course_hour_num"));
        host.pick("rv_download_complete", 0);
        host.pick("rv_course_download_complete", 0);
        assertTrue(host.screen(), host.top() instanceof FullVideoPlayerActivity);
        assertTrue(host.screen(), host.find("本周时政要点（一）\n播放中") != null);

        host.launch(MyCachingActivity.class, null);
        ((RecyclerView) host.find("rv_download_complete")).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        host.tap("确认");
        assertEquals(host.screen(), 0, ((RecyclerView) host.find("rv_download_complete")).getAdapter().getItemCount());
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
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // the chapter's audio
        host.pick("rv_course_catalog", 0);
        assertTrue(host.screen(), host.top() instanceof EBookDetailActivity);
    }
}
