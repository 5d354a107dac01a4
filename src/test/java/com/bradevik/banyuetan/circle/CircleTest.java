/*
 * Exercises study circles end to end: joining a free circle or being sent to buy one, the circle's
 * diary feed with likes and reports, and publishing a diary with text, an image and a voice
 * recording. Each test that changes circle data first creates its own account through ApiLoader,
 * registering a new 137 number and putting the result in UserManager, so tests share no membership
 * or diaries. As the tests show, circle 1 can be joined directly and circle 2 must be bought.
 * Results are checked by toasts, by the activity on top and, for published diaries, by asking the
 * backend for the user's own diaries.
 */
package com.bradevik.banyuetan.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.NewStudyCircleActivity;
import com.bradevik.banyuetan.activity.ReportActivity;
import com.bradevik.banyuetan.activity.StudyJobActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import backend.UserApi;

/** Study circles and topics, the diary feed with likes and reports. */
public class CircleTest extends AppTest {

    /**
     * Counter for new phone numbers, shared by all tests in the class and started at
     * System.nanoTime() modulo 10,000,000, so each run begins at a different number;
     * incrementAndGet gives every call its own value.
     */
    static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 10000000L);

    /**
     * Text of the most recent toast, read from the app's own toast_text view, or null when no
     * toast has been shown.
     */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** A new account, logged in on this phone, for a test that changes circle data. */
    UserInfo newAccount() {
        // The counter modulo 100,000,000, padded to eight digits after 137: a counter of 1234567
        // gives 13701234567.
        String phone = String.format("137%08d", NEXT.incrementAndGet() % 100000000L);
        // Requests a code for the number; settle lets the request finish before UserApi.sentCode
        // reads that code below.
        new ApiLoader().sendCode2(phone, "ticket", "randstr").subscribe(r -> { });
        host.settle();
        AtomicReference<BasicResponseC<UserInfo>> answer = new AtomicReference<>();
        // Registers with the issued code and the MD5 of abc12345; the response lands in answer and
        // is read only after the following settle.
        new ApiLoader().userRegister(phone, UserApi.sentCode(phone), Tools.getMd5Value("abc12345")).subscribe(answer::set);
        host.settle();
        // Putting the registered user into UserManager logs them in on this device without going
        // through the login screen.
        UserManager.Instance().setUserInfo(answer.get().getResult());
        return answer.get().getResult();
    }

    /**
     * Intent for the circle screen, with the circle chosen by barId.
     */
    static Intent circle(int barId) {
        return new Intent(RuntimeEnvironment.getApplication(), NewStudyCircleActivity.class).putExtra("barId", barId);
    }

    @SuppressWarnings("unchecked")
    List<DiaryInfo> feed() {
        // The adapter's backing list of diaries; the cast assumes rv_dynamic is backed by a
        // BaseQuickAdapter of DiaryInfo.
        return ((BaseQuickAdapter<DiaryInfo, ?>) ((RecyclerView) host.find("rv_dynamic")).getAdapter()).getData();
    }

    /** A free circle is joined; its topics list; a circle that is not free sends the user to buy its course. */
    @Test
    public void joinOrBuyACircle() {
        newAccount();
        host.launch(NewStudyCircleActivity.class, circle(1));
        // The screen for circle 1 must show the circle's name before joining.
        assertTrue(host.screen(), host.screen().contains("时政打卡圈"));
        host.tap("bt_join_study");
        assertEquals("加入学习圈成功", toast());
        // The header's right button leads to the topics list, which must show both topics.
        host.tap("header_layout_right_operate_ib");
        assertTrue(host.screen(), host.top() instanceof StudyJobActivity);
        assertTrue(host.screen(), host.screen().contains("基层治理") && host.screen().contains("生态文明"));
        host.launch(NewStudyCircleActivity.class, circle(2));
        host.tap("bt_join_study");
        // Tapping join on circle 2 opens its course page instead, with goods_id 2 passed on.
        assertTrue(host.screen(), host.top() instanceof CourseIntroduceActivity);
        assertEquals(2, host.top().getIntent().getIntExtra("goods_id", 0));
    }

    /** The circle's diaries; a like counts and is taken back; another's diary is reported once. */
    @Test
    public void diaryFeedLikesAndReports() {
        newAccount();
        host.launch(NewStudyCircleActivity.class, circle(1));
        List<DiaryInfo> feed = feed();
        // At least five diaries must be loaded before the first one is liked.
        assertTrue(host.screen(), feed.size() >= 5);
        int stars = feed.get(0).getStarNum();
        RecyclerView rv = (RecyclerView) host.find("rv_dynamic");
        // Adapter positions count header views first, so the first diary sits right after them:
        // with one header it is at position 1.
        int pos = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_likes).performClick();
        host.settle();
        // feed() is read again after settle, and the first diary's star count must have risen by
        // one.
        assertEquals(stars + 1, feed().get(0).getStarNum());
        // A second click on the same like takes it back, returning the count to its starting
        // value.
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_likes).performClick();
        host.settle();
        assertEquals(stars, feed().get(0).getStarNum());
        // Tapping iv_header of that diary brings up the ll_report entry tapped next.
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_header).performClick();
        host.settle();
        host.tap("ll_report");
        assertTrue(host.screen(), host.top() instanceof ReportActivity);
        // Submitting with no reason chosen is refused; after choosing 垃圾广告 the same button sends
        // the report.
        host.tap("header_layout_right_operate_ib");
        assertEquals("请选择举报原因!", toast());
        host.tap("垃圾广告");
        host.tap("header_layout_right_operate_ib");
        assertEquals("举报成功", toast());
    }

    /** A clock-in diary with text, an image and a voice recording is uploaded and published. */
    @Test
    public void publishDiaryWithImageAndVoice() throws Exception {
        UserInfo me = newAccount();
        // Storage, media and microphone permissions are granted up front, so the picker and the
        // recorder open without a prompt.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.RECORD_AUDIO);
        host.launch(NewStudyCircleActivity.class, circle(1));
        host.tap("bt_join_study");
        host.tap("iv_push_card");
        // Picks index 1 of rv_study_circle_catalog, which must open the diary editor.
        host.pick("rv_study_circle_catalog", 1);
        assertTrue(host.screen(), host.top() instanceof com.bradevik.banyuetan.activity.PublishDiaryActivity);
        host.tap("bt_publish_diary");
        // Publishing with no text is refused.
        assertEquals("写下今天的感想和收获吧！", toast());
        host.type("et_publish_diary", "基层治理要减负增效。");
        android.widget.GridView grid = (android.widget.GridView) host.find("no_scroll_grid_view");
        // The grid's second-to-last cell opens the image picker, as the gallery result handed back
        // below shows.
        grid.performItemClick(null, grid.getAdapter().getCount() - 2, 0);
        host.settle();
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "diary.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        // Here the path is a file URI string, unlike the plain file path used for the avatar.
        media.setPath(android.net.Uri.fromFile(picked).toString());
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(java.util.Collections.singletonList(media)); // the gallery hands it back
        host.back();
        // The grid is looked up again after returning from the picker, and its last cell leads to
        // the recording controls.
        grid = (android.widget.GridView) host.find("no_scroll_grid_view");
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        host.settle();
        host.tap("bt_record_operate");
        host.waitFor(3000);
        host.tap("bt_record_operate");
        // The activity's private audioManager field gives the path of the file the recorder is
        // using, so the test can put bytes in it before finishing.
        com.bradevik.banyuetan.manager.VoiceAudioManager rec = org.robolectric.util.ReflectionHelpers.getField(host.top(), "audioManager");
        java.nio.file.Files.write(new java.io.File(rec.getCurrentFilePath()).toPath(), new byte[]{1, 2, 3, 4}); // what the microphone recorded
        host.tap("bt_record_finish");
        host.tap("是");
        host.tap("bt_publish_diary");
        // A published diary leads to DiaryRetryActivity.
        assertTrue(host.screen(), host.top() instanceof com.bradevik.banyuetan.activity.DiaryRetryActivity);
        AtomicReference<BasicResponseC<List<DiaryInfo>>> mine = new AtomicReference<>();
        new ApiLoader().findMyDiary(0, 1, 10).subscribe(mine::set);
        host.settle();
        // The account is new, so its first diary is the one just published; it must carry the
        // text, one image and an .mp3 audio file.
        DiaryInfo d = mine.get().getResult().get(0);
        assertEquals("基层治理要减负增效。", d.getContent());
        assertEquals(1, d.getImgFiles().length);
        assertTrue(d.getAudioFile(), d.getAudioFile().endsWith(".mp3"));
    }

    @Test
    public void aPhotoPickedFromTheHeaderIsPublished() throws Exception {
        newAccount();
        host.launch(NewStudyCircleActivity.class, circle(1));
        host.tap("bt_join_study");
        host.tap("iv_push_card");
        host.pick("rv_study_circle_catalog", 1);
        host.type("et_publish_diary", "基层治理要减负增效。");
        // This header button starts the photo route; the result is delivered by hand below with
        // request code 1 and the photo's file URI.
        host.tap("header_layout_right_operate_tv");
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "header.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.Shadows.shadowOf(host.top()).callOnActivityResult(1, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked))); // the gallery hands back one photo
        host.settle();
        host.tap("bt_publish_diary");
        assertTrue(host.screen(), host.top() instanceof com.bradevik.banyuetan.activity.DiaryRetryActivity);
        AtomicReference<BasicResponseC<List<DiaryInfo>>> mine = new AtomicReference<>();
        new ApiLoader().findMyDiary(0, 1, 10).subscribe(mine::set);
        host.settle();
        // The header route must also leave exactly one image on the stored diary.
        assertEquals(1, mine.get().getResult().get(0).getImgFiles().length);
    }

    /** Rules: joining needs a login; a diary in a circle that must be bought is refused until the user joins. */
    @Test
    public void joiningNeedsLoginAndPublishingNeedsMembership() {
        host.launch(NewStudyCircleActivity.class, circle(1));
        host.tap("bt_join_study");
        // With no login, joining asks the user to log in, and 去登录 opens the login screen.
        host.tap("去登录");
        assertTrue(host.screen(), host.top() instanceof com.bradevik.banyuetan.activity.LoginActivity);
        host.close();
        newAccount();
        // Circle 2 must be bought and this new account has not joined it, so publishing there is
        // refused.
        host.launch(com.bradevik.banyuetan.activity.PublishDiaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.bradevik.banyuetan.activity.PublishDiaryActivity.class).putExtra("barId", 2).putExtra("subjectId", 4));
        host.type("et_publish_diary", "以人民为中心。");
        host.tap("bt_publish_diary");
        assertEquals("请先加入该学习圈", toast());
    }
}
