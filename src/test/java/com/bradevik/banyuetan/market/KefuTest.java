package com.bradevik.banyuetan.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.NormalWebActivity;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

/** Contact customer service from a goods page: the service page opens and the server has it. */
public class KefuTest extends MarketTest {

    @Test
    public void serviceButtonOpensTheServicePage() throws Exception {
        login("13800000001", "123456");
        host.launch(CourseIntroduceActivity.class, intent(CourseIntroduceActivity.class).putExtra("goods_id", 3));
        host.tap("iv_kefu");
        assertTrue(host.screen(), host.top() instanceof NormalWebActivity);
        assertEquals("在线客服", text(host.top(), R.id.header_layout_content_tv));
        String url = shadowOf((WebView) host.top().findViewById(R.id.pro_web_view_wv)).getLastLoadedUrl();
        assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
