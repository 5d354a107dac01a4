/*
 * Checks the 公考AI tab against the local backend. The assistant box opens AIWebActivity; the page
 * it loaded is fetched directly and searched for the expected answer. The two marking entries show
 * a dialog chosen by the remaining use count. The second test reads that count through ApiLoader
 * first, so its loop spends uses down to exactly one whatever the stored count is.
 */
package com.bradevik.banyuetan.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bradevik.banyuetan.activity.AIUsegeActivity;
import com.bradevik.banyuetan.activity.AIWebActivity;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.entity.GoodsTag;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The AI assistant and the two marking services of the 公考AI tab; their use counts. */
public class AiTest extends ExerciseBase {

    /**
     * This user has no 申论批改 uses left, so the entry goes straight to the used-up dialog and its
     * buy button.
     */
    @Test
    public void askTheAssistantThenBuyMoreMarkingWhenUsedUp() throws Exception {
        login("13800000001", "123456");
        aiTab();
        host.type("edtAi", "申论怎么答");
        host.tap("btnGoto1");
        assertTrue(host.screen(), host.top() instanceof AIWebActivity);
        assertEquals("半月谈公考AI", text("header_layout_content_tv"));
        // The URL the web view last loaded is opened directly. The \A delimiter makes Scanner
        // return the whole response as one token.
        String url = shadowOf((WebView) host.find("pro_web_view_wv")).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(url, new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("申论作答要先审题"));
        }
        backTo(MainActivity.class);
        host.tap("btnGoto3"); // 申论批改: 3 bought, 3 used
        assertEquals(host.screen(), "您的申论批改次数已用完，购买后可继续使用", text("tv_hint_content"));
        assertNull(host.find("继续学习"));
        // The purchase lands on the main screen's tab at index 1, with the selected goods tag
        // carrying id 1 in its tab tag object.
        host.tap("购买次数"); // event 1055: the course tab, on the goods tag of the offer
        assertEquals(1, ((TabLayout) host.find("activity_main_tab_layout")).getSelectedTabPosition());
        TabLayout tags = (TabLayout) host.find("tab_tk_fragment_tab_layout");
        assertEquals(1, ((GoodsTag) tags.getTabAt(tags.getSelectedTabPosition()).getTag()).getId());
    }

    /**
     * With n uses left the loop taps n-1 times, each opening the marking screen and spending one.
     * For example, 3 left gives two loop taps, then the last-use dialog, then the used-up dialog.
     */
    @Test
    public void markingUsesCountDownToTheLastThenOnlyBuyingIsLeft() {
        login("13800000001", "123456");
        aiTab();
        ApiLoader api = new ApiLoader();
        // The count is read from the backend before any tap, so the loop bound does not change
        // while uses are spent.
        for (int left = call(api.getAiusage()).getResult().getMsData().getRemainingNum(); left > 1; left--) {
            host.tap("btnGoto2"); // 面试批改
            assertEquals(host.screen(), "面试批改", text("header_layout_content_tv"));
            backTo(MainActivity.class);
        }
        host.tap("btnGoto2");
        assertEquals(host.screen(), "这是您最后一次面试批改，可购买更多次数", text("tv_hint_content"));
        host.tap("继续学习");
        assertTrue(host.screen(), host.top() instanceof AIWebActivity);
        backTo(MainActivity.class);
        host.tap("btnGoto2");
        assertEquals(host.screen(), "您的面试批改次数已用完，购买后可继续使用", text("tv_hint_content"));
        assertNull(host.find("继续学习"));
        // The record screen shows 0 remaining and 5 used, so the use spent through 继续学习 from the
        // last-use dialog is counted as well.
        host.launch(AIUsegeActivity.class, null); // AI学习记录
        assertEquals(host.screen(), "未使用次数：0", text("tv_interview_remaining"));
        assertEquals("已经使用次数：5", text("tv_interview_used"));
    }
}
