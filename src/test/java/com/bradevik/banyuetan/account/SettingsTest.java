/*
 * Checks the settings screen, the about page and confirming a web login from a scanned QR code,
 * reading labels through text and outcomes through toasts and the top activity.
 */
package com.bradevik.banyuetan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bradevik.banyuetan.activity.AboutUsActivity;
import com.bradevik.banyuetan.activity.NormalWebActivity;
import com.bradevik.banyuetan.activity.SetUpActivity;
import com.bradevik.banyuetan.activity.WebLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Settings and about, scan a QR code to log in on the web site. */
public class SettingsTest extends AccountTest {

    /**
     * Text of the TextView with the given id; fails if host.find gives back nothing or a view of
     * another type.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void cacheIsShownAndClearedPagesAndVersionOpen() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"))) {
            // 300 * 1024 = 307200 zero bytes in the cache directory show as 300.00KB, so the size
            // is counted in units of 1024 bytes with two decimals.
            out.write(new byte[300 * 1024]);
        }
        host.launch(SetUpActivity.class, null);
        assertEquals("300.00KB", text("all_cache"));
        host.tap("clear_cache_rel");
        host.tap("确认");
        // After confirming, the cache is empty and the label reads 0KB, with no decimals.
        assertEquals("0KB", text("all_cache"));
        assertEquals("缓存清除成功！", toast());
        host.tap("隐私政策");
        assertTrue(host.top() instanceof NormalWebActivity);
        assertTrue(host.top().getIntent().getStringExtra("webUrl").endsWith("/res/source/notice/privacyPolicy.html"));
        host.back();
        host.tap("用户协议");
        assertTrue(host.top().getIntent().getStringExtra("webUrl").endsWith("/res/source/notice/terms.html"));
        host.back();
        host.tap("关于我们");
        assertTrue(host.top() instanceof AboutUsActivity);
        // The label must read 版本信息： followed by dot-separated numbers such as 1.2.3, with anything
        // allowed after them.
        assertTrue(text("version_information_text"), text("version_information_text").matches("版本信息：\\d+(\\.\\d+)+.*"));
    }

    /**
     * Opens the web-login screen as if a QR code holding qrText had been read, then confirms at
     * once.
     */
    private void scan(String qrText) {
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class).putExtra("qrCodeVo", qrText);
        host.launch(WebLoginActivity.class, scanned); // what the scan screen opens with the text it read
        host.tap("确认登录");
    }

    @Test
    public void scannedWebLoginIsConfirmedOnce() {
        login("13800000001", "123456");
        scan("weblogin-5c1e2a7d");
        assertEquals("网页登录成功", toast());
        // A confirmed login closes the screen and leaves no activity on top.
        assertTrue(host.screen(), host.top() == null);
        // The same code scanned a second time is refused, so one code logs in only once.
        scan("weblogin-5c1e2a7d");
        assertEquals("二维码已失效，请刷新网页后重新扫码", toast());
    }

    @Test
    public void webLoginNeedsASession() {
        // With no login the confirmation is refused and the screen stays open.
        scan("weblogin-unknown");
        assertEquals("登录已失效，请重新登录", toast());
        assertTrue(host.top() instanceof WebLoginActivity);
    }
}
