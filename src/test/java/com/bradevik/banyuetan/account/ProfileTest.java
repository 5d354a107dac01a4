/*
 * Drives the profile screens of a logged-in account through the host's tap, type, launch and back
 * calls. Each outcome is checked by the latest toast, by the activity on top of the stack and by a
 * fresh login against the backend. Most tests first create their own account with newPhone and
 * newAccount, so changing the phone, the password or the account itself touches no shared data.
 * The log-out tests reuse the existing account 13800000002, which they leave unchanged. login
 * returns the stored UserInfo, or null when the credentials are refused, and that null is how a
 * changed or deleted account is proven.
 */
package com.bradevik.banyuetan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.bradevik.banyuetan.activity.ChangePhoneActivity;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.LogoutActivity;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.activity.PersonalInformationActivity;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Profile, change phone, change password, log out, delete the account. */
public class ProfileTest extends AccountTest {

    private void profile() {
        // Opens the personal information screen with no intent extras; every caller logs in or
        // creates an account first.
        host.launch(PersonalInformationActivity.class, null);
    }

    @Test
    public void avatarAndNicknameAreChanged() throws Exception {
        newAccount(newPhone(), "abc12345");
        // The media and storage permissions are granted before the picker is opened, so tapping
        // change_head_img is not held back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile();
        host.tap("change_head_img");
        // An 8 by 8 ARGB bitmap compressed to JPEG at quality 90 gives a real, decodable image
        // file to hand back as the picked avatar.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        // PictureSelectionConfig.listener is a static result callback reached only after the tap
        // on change_head_img, so this call must come after that tap.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media)); // the gallery hands the picked image back
        host.back(); // and closes
        assertTrue(host.screen(), host.top() instanceof PersonalInformationActivity);
        String head = UserManager.Instance().getUserInfo().getHeadImg();
        // The avatar path stored for the user must begin with upload/head/, which shows the picked
        // file went through the upload.
        assertTrue(head, head.startsWith("upload/head/"));

        host.tap("change_nickname");
        // An empty nickname is refused and the editor stays open, so the valid name can be typed
        // into the same field next.
        host.type("nick_name", "");
        host.tap("保存");
        assertEquals("昵称不能为空！", toast());
        host.type("nick_name", "新昵称");
        host.tap("保存");
        assertEquals("新昵称", ((TextView) host.find("nick_name")).getText().toString());
        assertTrue(host.top() instanceof PersonalInformationActivity);
        // Logging in again fetches the account from the backend, so the checks below read the
        // stored name and avatar and not only the copy in UserManager; the nickname change must
        // also keep the avatar set above.
        UserInfo stored = login(UserManager.Instance().getUserInfo().getMobile(), "abc12345");
        assertEquals("新昵称", stored.getName());
        assertEquals(head, stored.getHeadImg());
    }

    @Test
    public void phoneNumberIsChanged() {
        // Two fresh numbers: the account is made on old and then moved to phone.
        String old = newPhone(), phone = newPhone();
        newAccount(old, "abc12345");
        profile();
        host.tap("change_phone");
        host.type("phone_et", phone);
        // sendCode taps send_code for the typed number and returns the code the backend issued for
        // it.
        host.type("code_et", sendCode("send_code", phone));
        host.tap("change_phone_btn");
        assertEquals("修改手机号码成功,请重新登录！", toast());
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
        // After the change the old number no longer logs in, while the new number logs in with the
        // same password.
        assertNull(login(old, "abc12345"));
        assertEquals(phone, login(phone, "abc12345").getMobile());
    }

    @Test
    public void takenPhoneGets605AndWrongCodeIsRefused() {
        newAccount(newPhone(), "abc12345");
        host.launch(ChangePhoneActivity.class, null);
        // Ten digits, one short of a full number, so sending a code is refused on format.
        host.type("phone_et", "1380000000");
        host.tap("send_code");
        assertEquals("请检查手机号码是否错误！", toast());
        // 13800000002 already belongs to an account and the code 1234 passes the four-digit check,
        // so the refusal shown is for the taken number rather than the code.
        host.type("phone_et", "13800000002");
        host.type("code_et", "123");
        host.tap("change_phone_btn");
        assertEquals("请输入4位验证码", toast());
        host.type("code_et", "1234");
        host.tap("change_phone_btn");
        assertEquals("该手机号已被绑定", toast());
        String phone = newPhone();
        host.type("phone_et", phone);
        String code = sendCode("send_code", phone);
        // Picks a code that cannot match the one sent: if the backend sent 0000 the test types
        // 1111, otherwise it types 0000.
        host.type("code_et", code.equals("0000") ? "1111" : "0000");
        host.tap("change_phone_btn");
        assertEquals("验证码错误", toast());
        // A wrong code leaves the user on the change-phone screen.
        assertTrue(host.top() instanceof ChangePhoneActivity);
    }

    @Test
    public void passwordIsChanged() {
        String phone = newPhone();
        newAccount(phone, "abc12345");
        profile();
        host.tap("修改密码");
        host.type("old_password", "abc12345");
        host.type("new_password", "new12345");
        host.type("renew_password", "new12345");
        host.tap("提交");
        assertEquals("修改密码成功，请重新登录", toast());
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
        // Changing the password ends the session, so UserManager holds no user.
        assertNull(UserManager.Instance().getUserInfo());
        assertEquals(phone, login(phone, "new12345").getMobile());
    }

    @Test
    public void passwordChangeChecksItsInputsAndTheOldPassword() {
        newAccount(newPhone(), "abc12345");
        profile();
        host.tap("修改密码");
        // Each submit fixes one input and shows the next rule reached. The order is: an empty old
        // password, an all-digit new password, a seven-character confirmation (new1234), a
        // confirmation that differs, and last the wrong old password, reported only once every
        // other check passes.
        host.tap("提交");
        assertEquals("请输入旧密码", toast());
        host.type("old_password", "wrong123");
        host.type("new_password", "12345678");
        host.tap("提交");
        assertEquals("新密码不能使用纯数字", toast());
        host.type("new_password", "new12345");
        host.type("renew_password", "new1234");
        host.tap("提交");
        assertEquals("请输入8位以上长度的确认密码", toast());
        host.type("renew_password", "new54321");
        host.tap("提交");
        assertEquals("两次输入的密码不同，请重新输入", toast());
        host.type("renew_password", "new12345");
        host.tap("提交");
        assertEquals("原密码错误", toast());
    }

    @Test
    public void logOutEndsTheSession() {
        // Logs in to the existing account 13800000002, since logging out changes nothing stored.
        login("13800000002", "abc12345");
        profile();
        host.tap("退出登录");
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
        assertNull(UserManager.Instance().getUserInfo());
    }

    @Test
    public void newsShowAgainAfterLoggingOutAndIn() {
        login("13800000002", "abc12345");
        host.launch(MainActivity.class, null);
        profile();
        host.tap("退出登录");
        // Logs back in through the login form that logging out left on top.
        host.type("activity_login_phone_et", "13800000002");
        host.type("activity_login_pass_et", "abc12345");
        host.tap("activity_login_bt");
        // Selecting tab 0 after the new login must show the news list again.
        host.tab("activity_main_tab_layout", 0);
        assertNotNull(host.screen(), host.find("recyclerView")); // the second main screen's news list
    }

    @Test
    public void accountIsDeletedByPassword() {
        String phone = newPhone();
        newAccount(phone, "abc12345");
        profile();
        host.tap("注销账号");
        // Each tap on btn_logout checks the next case: an empty password, the wrong password
        // abc99999, then the right one.
        host.tap("btn_logout");
        assertEquals("请输入密码", toast());
        host.type("activity_register_pass_et", "abc99999");
        host.tap("btn_logout");
        assertEquals("密码错误", toast());
        host.type("activity_register_pass_et", "abc12345");
        host.tap("btn_logout");
        assertEquals("注销成功!", toast());
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
        // The deleted account's credentials are refused.
        assertNull(login(phone, "abc12345"));
    }

    @Test
    public void accountIsDeletedBySmsCode() {
        String phone = newPhone();
        newAccount(phone, "abc12345");
        host.launch(LogoutActivity.class, null);
        // Switches the deletion screen from password to SMS code, so the phone and code fields are
        // filled next.
        host.tap("使用短信验证码注销");
        host.type("activity_register_phone_et", phone);
        host.type("activity_register_code_et", sendCode("activity_register_send_code_tv", phone));
        host.tap("btn_logout");
        assertTrue(host.screen(), host.top() instanceof LoginActivity);
        assertNull(login(phone, "abc12345"));
    }
}
