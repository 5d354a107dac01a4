/*
 * Walks registration and password reset through their forms, checking each refusal by its toast
 * and each success by the login screen and a real login. Codes come from sendCode, which taps a
 * form's send button and returns the code the backend issued. UserApi.expireCode and a
 * deliberately wrong code cover the failure paths. The input checks are exercised in the order the
 * form applies them, so each step fixes one field and expects the next message.
 */
package com.bradevik.banyuetan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.activity.ForgetPassActivity;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.RegisterActivity;
import com.bradevik.banyuetan.manager.UserManager;

import org.junit.Test;

import backend.UserApi;

/** Register, reset a forgotten password, and the SMS code and password rules they rest on. */
public class RegisterTest extends AccountTest {

    @Test
    public void registerWithHumanCheckAndSmsCode() {
        String phone = newPhone();
        host.launch(LoginActivity.class, null);
        // Reaches registration from the login screen by tapping the 注册 text, so the navigation is
        // covered too.
        host.tap("注册");
        host.type("activity_register_phone_et", phone);
        host.type("activity_register_code_et", sendCode("activity_register_send_code_tv", phone));
        host.type("activity_register_pass_et", "abc12345");
        host.tap("立即注册");
        assertEquals("注册成功", toast());
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
        assertEquals(phone, login(phone, "abc12345").getMobile());
    }

    @Test
    public void forgottenPasswordIsReset() {
        String phone = newPhone();
        newAccount(phone, "abc12345");
        // newAccount leaves the user logged in; clearing the user first puts the reset on a
        // logged-out login screen.
        UserManager.Instance().clearUserInfo();
        host.launch(LoginActivity.class, null);
        host.tap("忘记密码");
        host.type("activity_forget_pass_phone_et", phone);
        host.type("activity_forget_pass_code_et", sendCode("activity_forget_pass_send_code_tv", phone));
        host.type("activity_forget_pass_pass_et", "xyz98765");
        host.tap("activity_forget_pass_now_bt");
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
        // The old password stops working and the new one logs in.
        assertNull(login(phone, "abc12345"));
        assertEquals(phone, login(phone, "xyz98765").getMobile());
    }

    @Test
    public void wrongExpiredOrUsedCodeIsRefused() {
        String phone = newPhone();
        host.launch(RegisterActivity.class, null);
        host.type("activity_register_phone_et", phone);
        String code = sendCode("activity_register_send_code_tv", phone);
        // A code that differs from the real one: 1111 if 0000 was sent, else 0000.
        host.type("activity_register_code_et", code.equals("0000") ? "1111" : "0000");
        host.type("activity_register_pass_et", "abc12345");
        host.tap("立即注册");
        assertEquals("验证码错误", toast());
        host.type("activity_register_code_et", code);
        // Makes the right code expire on the backend just before it is submitted, so the expiry
        // message shows instead of success.
        UserApi.expireCode(phone);
        host.tap("立即注册");
        assertEquals("验证码已过期，请重新获取", toast());
        host.waitFor(300);
        host.tap("立即注册"); // an expired code is used up
        // The field still holds the right code from before, and it is still refused.
        assertEquals("验证码错误", toast());
        assertTrue(host.top() instanceof RegisterActivity);
    }

    @Test
    public void registeredPhoneGets605AndInputsAreChecked() {
        host.launch(RegisterActivity.class, null);
        // Ten digits fail the eleven-digit rule before any code is sent.
        host.type("activity_register_phone_et", "1380000000");
        host.tap("获取验证码");
        assertEquals("请输入11位手机号", toast());
        // 13800000001 is an existing account. Once the code length, the password length (abc1234
        // has seven characters), the all-digit rule and the all-letter rule pass, the form still
        // refuses the number as registered.
        host.type("activity_register_phone_et", "13800000001");
        host.type("activity_register_code_et", "123");
        host.tap("立即注册");
        assertEquals("请输入4位验证码", toast());
        host.type("activity_register_code_et", "1234");
        host.type("activity_register_pass_et", "abc1234");
        host.tap("立即注册");
        assertEquals("请输入8位以上长度的密码", toast());
        host.type("activity_register_pass_et", "12345678");
        host.tap("立即注册");
        assertEquals("不能使用纯数字密码", toast());
        host.type("activity_register_pass_et", "abcdefgh");
        host.tap("立即注册");
        assertEquals("不能使用纯字母密码", toast());
        host.type("activity_register_pass_et", "abc12345");
        host.tap("立即注册");
        assertEquals("该手机号已注册，请直接登录", toast());
    }

    @Test
    public void resetForUnknownPhoneIsRefused() {
        // A number that was never registered can still receive a code, but the reset itself is
        // refused.
        String phone = newPhone();
        host.launch(ForgetPassActivity.class, null);
        host.type("activity_forget_pass_phone_et", phone);
        host.type("activity_forget_pass_code_et", sendCode("activity_forget_pass_send_code_tv", phone));
        host.type("activity_forget_pass_pass_et", "xyz98765");
        host.tap("activity_forget_pass_now_bt");
        assertEquals("该手机号未注册", toast());
    }
}
