/*
 * Drives the app through host to check sharing. article() opens the news screen, which is the base
 * for every case. Each UMShareUtils call is expected to push a ShareWebActivity.
 * sharePageServedAndShared checks that page against the backend, presses its share button and pops
 * it with back, so the share calls in the first test depend on running one after another from the
 * article. toast() reads the app's own toast layout, and a share that cannot complete shows up as
 * the failure text.
 */
package com.bradevik.banyuetan.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.activity.ShareWebActivity;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.webView.JsInteraction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Sharing through the share stand-in and the app's poster, the web page bridge. */
public class ShareTest extends AppTest {

    /**
     * Null when no toast has been shown yet; otherwise the message is read from the
     * R.id.toast_text view inside the toast's own layout.
     */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Channel 1 and news 2 go in as long extras. The returned activity is both the context for the
     * share calls and the holder of the web view the bridge test inspects.
     */
    Activity article() {
        return host.launch(NewsInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class)
                .putExtra("channelId", 1L).putExtra("newsId", 2L));
    }

    /** The share page now on top is served by the backend; its WeChat button goes to the share service. */
    void sharePageServedAndShared(String page) throws Exception {
        // The failure message is host.screen(), so a failed check prints what was on screen.
        assertTrue(host.screen(), host.top() instanceof ShareWebActivity);
        String url = host.top().getIntent().getStringExtra("webUrl");
        assertTrue(url, url.contains(page));
        // Only the part before the first '?' is fetched, so the query does not affect the status
        // check. A URL with no '?' would make substring throw.
        HttpURLConnection c = (HttpURLConnection) new URL(url.substring(0, url.indexOf('?'))).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        host.waitFor(1000); // the share bar shows a second after the page has loaded
        host.tap("share_item_wechat_bt");
        // Pressing the share button is expected to end in this failure toast; the tests use it to
        // see that the share service was reached.
        assertEquals("分享失败!", toast());
        // Popping the share page puts the article back on top for the next share call.
        host.back();
    }

    /** The article's poster and the H5 share pages of goods, group, bargain, help, score, diary, clock-in and incentive plan. */
    @Test
    public void shareThroughTheShareService() throws Exception {
        login("13800000001", "123456");
        Activity a = article();
        // The header's right-hand button opens the menu whose 生成海报 entry builds the poster dialog,
        // which is recognised by rootBillLayout.
        host.tap("header_layout_right_operate_ib");
        host.tap("生成海报");
        assertNotNull(host.screen(), host.find("rootBillLayout"));
        host.tap("dialog_share_item_wechat_bt");
        assertEquals("分享失败!", toast());
        // The article activity a is passed as the context. settle() then lets the started
        // ShareWebActivity reach the top before the helper looks at it.
        UMShareUtils.startGoodsShare(2, "课", "题", 2, a);
        host.settle();
        sharePageServedAndShared("share/newBar/shareCourse.html");
        UMShareUtils.openGroupShare(2, 3, 9.9, 19.9, "课", "题", a);
        host.settle();
        sharePageServedAndShared("share/group/share.html");
        UMShareUtils.goodsBargainShare(2, "课", "题", 9.9, a);
        host.settle();
        sharePageServedAndShared("share/bargain/share.html");
        UMShareUtils.goodsHelpShare(2, 2, "课", "题", 9.9, 3, 2, a);
        host.settle();
        sharePageServedAndShared("share/help/share.html");
        UMShareUtils.planScoreShare(1, "计划", 3, 5, "60", 80, a);
        host.settle();
        sharePageServedAndShared("share/plan/score.html");
        UMShareUtils.diaryShare(1, "申论学习圈", "日记", a);
        host.settle();
        sharePageServedAndShared("share/newBar/share.html");
        UMShareUtils.startPlanShare(1, "计划", 3, 5, "1,2", true, a);
        host.settle();
        // This check and the compactShare one end in a slash, so only the path prefix is matched,
        // not a page name.
        sharePageServedAndShared("share/newShare/");
        UMShareUtils.startStimulatePlanShare(1, "2026-12-01", 10, 1, a);
        host.settle();
        sharePageServedAndShared("share/compactShare/");
    }

    /** Rules: sharing needs a login. */
    @Test
    public void shareNeedsLogin() {
        // No login here, unlike the test above, so the share call is turned to the login screen
        // with a toast.
        Activity a = article();
        UMShareUtils.diaryShare(1, "申论学习圈", "日记", a);
        host.settle();
        assertEquals("请先登录", toast());
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
    }

    /** The page's javaCode object reads the reading settings, opens the share page, shows an image and hides the share button. */
    @Test
    public void webPageBridge() {
        Activity a = article();
        // Gets the object the article registered under the name javaCode through the Robolectric
        // WebView shadow, so its methods can be called as the page would call them.
        JsInteraction js = (JsInteraction) shadowOf((WebView) a.findViewById(R.id.pro_web_view_wv)).getJavascriptInterface("javaCode");
        assertEquals(2, js.findFontSize());
        assertEquals(1, js.findBackGroundStyle());
        js.openImage("", "source/image/news/n1.png");
        host.settle();
        // The big image may appear either as a view keyed big_image_iv or as a fragment tagged
        // bigImageDialog; the check accepts either.
        assertNotNull(host.screen(), host.find("big_image_iv") != null ? host.find("big_image_iv") : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("bigImageDialog"));
        js.hideShare();
        host.settle();
        // After hideShare the header's share button is no longer found by key.
        assertTrue(host.screen(), host.find("header_layout_right_operate_ib") == null);
        // startShare takes a relative page path with its query and opens ShareWebActivity on top.
        js.startShare("share/group/share.html?gid=2");
        host.settle();
        assertTrue(host.screen(), host.top() instanceof ShareWebActivity);
    }
}
