/*
 * Drives the login screen end to end: phone and password login, the input checks and a wrong
 * password, and the WeChat and Honor buttons with no client or account present. It also covers a
 * new WeChat user binding a phone and signing in again, binding a phone that already has an
 * account, and tapping the header to switch to a local server. Each test starts from the login
 * screen and checks the top activity, the toast text and the stored current user.
 */
package com.bradevik.banyuetan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.activity.BindPhoneActivity;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** Log in, bind a phone after a third-party sign-in, the server switch. */
public class LoginTest extends AccountTest {

    @Test
    public void phoneAndPasswordLogIn() {
        host.launch(LoginActivity.class, null);
        host.type("activity_login_phone_et", "13800000002");
        host.type("activity_login_pass_et", "abc12345");
        host.tap("activity_login_bt");
        // The account 13800000002 with this password must already exist; other tests in this class
        // rely on it too.
        assertTrue(host.screen(), host.top() instanceof MainActivity);
        assertEquals("13800000002", UserManager.Instance().getUserInfo().getMobile());
    }

    @Test
    public void wrongPasswordAndInputChecks() {
        host.launch(LoginActivity.class, null);
        // Ten digits trip the length check first. Each later step fixes one field, so the next
        // check in line is the one that fires.
        host.type("activity_login_phone_et", "1380000000");
        host.tap("activity_login_bt");
        assertEquals("请输入11位手机号", toast());
        host.type("activity_login_phone_et", "13800000002");
        host.tap("activity_login_bt");
        assertEquals("请输入密码", toast());
        host.type("activity_login_pass_et", "abc123456");
        host.tap("activity_login_bt");
        assertEquals("账号或密码错误", toast());
        assertNull(UserManager.Instance().getUserInfo());
    }

    @Test
    public void signInServicesAnswerThroughTheirStandIns() {
        host.launch(LoginActivity.class, null);
        host.tap("activity_login_wx_bt");
        assertEquals("没有检测到微信客户端", toast());
        host.close();
        // Set before the second launch, so that screen starts on a device reporting this
        // manufacturer.
        ShadowBuild.setManufacturer("HONOR");
        host.launch(LoginActivity.class, null);
        host.tap("activity_login_select_honor_ib");
        assertEquals("未登录荣耀帐号[1]", toast());
        assertNull(UserManager.Instance().getUserInfo());
    }

    @Test
    public void newWeChatUserBindsAPhone() {
        host.install("com.tencent.mm"); // WeChat on the phone, signed in to its account
        host.launch(LoginActivity.class, null);
        String phone = newPhone();
        host.tap("activity_login_wx_bt");
        assertTrue(host.screen(), host.top() instanceof BindPhoneActivity);
        host.type("phone_et", phone);
        host.type("code_et", sendCode("send_code", phone));
        host.type("password_et", "abc123");
        host.tap("change_phone_btn");
        // top() is not checked here, because another screen opens above MainActivity.
        assertTrue(host.screen(), ActivityCollector.isActivityExistence(MainActivity.class)); // under the new user's questionnaire
        UserInfo user = UserManager.Instance().getUserInfo();
        assertEquals(phone, user.getMobile());
        host.close();
        // Clearing the stored user logs out, so the second WeChat tap goes through login again
        // rather than starting signed in.
        UserManager.Instance().clearUserInfo();
        host.launch(LoginActivity.class, null);
        host.tap("activity_login_wx_bt"); // the same WeChat account again: now a user with a phone
        assertEquals(user.getUnionId(), UserManager.Instance().getUserInfo().getUnionId());
        assertEquals(phone, UserManager.Instance().getUserInfo().getMobile());
    }

    @Test
    public void bindingATakenPhoneOffersPhoneLogin() {
        LoginActivity login = (LoginActivity) host.launch(LoginActivity.class, null);
        Map<String, String> profile = new HashMap<>();
        // A uid built from nanoTime belongs to no user yet, so the sign-in is handled as a new
        // WeChat user and the bind screen opens.
        profile.put("uid", "wx-union-t" + System.nanoTime());
        // Calls the sign-in callback directly instead of tapping, so no WeChat client is needed.
        login.onComplete(SHARE_MEDIA.WEIXIN, 2, profile);
        host.settle();
        host.type("phone_et", "13800000002");
        host.type("code_et", "12");
        host.tap("change_phone_btn");
        assertEquals("请输入4位验证码", toast());
        host.type("code_et", "1234");
        host.type("password_et", "abc");
        host.tap("change_phone_btn");
        assertEquals("请输入6-8位字符密码", toast());
        host.type("password_et", "abc123");
        host.tap("change_phone_btn");
        // Only once the code and password are valid does the request go out, and it is refused
        // because 13800000002 already has an account.
        assertEquals("手机号已被绑定，请用手机号登录", toast());
        host.tap("手机号登录");
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
    }

    @Test
    public void sevenTapsSwitchAmongLocalServers() {
        String configured = ApiConfig.getApiBaseUrl();
        host.launch(LoginActivity.class, null);
        try {
            // Taps at most eight times and stops as soon as the base URL changes, so the test does
            // not depend on exactly which tap makes the switch.
            for (int i = 0; i < 8 && ApiConfig.getApiBaseUrl().equals(configured); i++) host.tap("header_layout_content_tv"); // the screen outside its scroll view: the header
            String now = ApiConfig.getApiBaseUrl();
            assertTrue(now, now.startsWith("http://localhost:") && !now.equals(configured));
            // The toast shows the new URL without its api/ path.
            assertEquals("已切换服务器地址：" + now.replace("api/", ""), toast());
            host.type("activity_login_phone_et", "13800000002");
            host.type("activity_login_pass_et", "abc12345");
            host.tap("activity_login_bt");
            assertTrue(host.screen(), host.top() instanceof MainActivity);
        } finally {
            // Clearing the selected server in finally puts ApiConfig back on its configured
            // address, so later tests are not left pointed at the local server.
            ReflectionHelpers.setStaticField(ApiConfig.class, "selectedServer", null);
        }
    }
}
