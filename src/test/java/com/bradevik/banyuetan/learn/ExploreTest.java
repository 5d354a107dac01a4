package com.bradevik.banyuetan.learn;

import android.Manifest;
import android.content.Intent;

import com.bradevik.banyuetan.activity.*;
import com.bradevik.banyuetan.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class ExploreTest extends AppTest {

    void p(String s) { System.out.println("STEP " + s + "\n" + host.screen()); }

    @Test
    public void a() {
        login("13800000002", "abc12345");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EBookIntroduceActivity.class);
        i.putExtra("goods_id", 6);
        host.launch(EBookIntroduceActivity.class, i);
        host.tab("tab_layout", 1);
        host.pick("rv_course_catalog", 0);
        p("free chapter");
        host.waitFor(2000);
        host.tap("rl_web_view");
        p("music shown");
        host.tap("ll_play_action");
        host.waitFor(2000);
        p("play");
    }

    @Test
    public void b() {
        login("13800000001", "123456");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        i.putExtra("goods_id", 1);
        host.launch(CourseDetailActivity.class, i);
        host.tap("tv_download_video");
        host.pick("rv_download", 0);
        host.waitFor(3000);
        p("picked");
        host.tap("rl_look");
        host.waitFor(5000);
        p("caching");
        i = new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class);
        i.putExtra("courseId", 1);
        i.putExtra("courseHourId", 2);
        i.putExtra("isPlan", true);
        host.launch(NewCourseDetailActivity.class, i);
        p("plan lesson");
    }
}
