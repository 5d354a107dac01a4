package com.bradevik.banyuetan.learn;

import android.content.Intent;
import android.view.View;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.*;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.AudioPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

public class ScratchTest extends AppTest {

    void p(String s) { System.out.println("STEP " + s + "\n" + host.screen() + "\nAUDIO " + AudioPlayer.getInstance().getStatus() + " " + AudioPlayer.getInstance().getPlayingUrl()); }

    @Test
    public void b() throws Exception {
        ReflectionHelpers.setStaticField(FloatViewManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AudioPlayer.class, "instance", null);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowSettings.setCanDrawOverlays(true);
        login("13800000001", "123456");
        host.launch(NewsRecommendActivity.class, null);
        p("recommend");
        host.pick("rv_recommend", 0);
        host.waitFor(2000);
        p("picked");
        View f = ReflectionHelpers.getField(FloatViewManager.getInstance().getMusicFloatView(), "mInflate");
        System.out.println("FLOAT attached=" + f.isAttachedToWindow() + " shown=" + f.isShown());
        f.findViewById(R.id.iv_dynamic_music_play).performClick();
        host.settle();
        p("paused");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        i.putExtra("goods_id", 1);
        host.launch(CourseDetailActivity.class, i);
        host.tap("iv_video_start");
        p("video");
        host.back();
        host.back();
        p("back");
    }
}
