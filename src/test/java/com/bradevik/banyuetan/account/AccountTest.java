/*
 * Base for the account tests. Before each test it writes the app's stored flags so the app behaves
 * as if it had been launched before. It offers helpers for an unused phone number, for registering
 * and logging in an account through the app's own API calls, for sending and reading an SMS code
 * through a screen, and for reading the latest toast's text.
 */
package com.bradevik.banyuetan.account;

import static org.junit.Assert.assertNotNull;

import com.bradevik.banyuetan.host.AppTest;

import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Constants;
import com.bradevik.banyuetan.utils.Tools;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import backend.UserApi;

/** What the account tests share: fresh phone numbers, the SMS code a screen has the stand-in send, the last toast. */
abstract class AccountTest extends AppTest {

    /**
     * Seeded from the clock so that runs in a row start at different numbers, and incremented
     * atomically for each new phone.
     */
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);

    /** The app has been started on this phone before: consent given, guide seen, the launcher's flags written. */
    @Before
    public void startedBefore() {
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        Tools.updateBytSp(Constants.USER.IS_HUAWEI, "false");
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        // Example: a counter of 123456789012 gives 139 followed by 56789012, the counter's last
        // eight digits padded with zeros.
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000L);
    }

    /** A new account (registered through the app's calls) for a test that changes it; logged in on this phone. */
    UserInfo newAccount(String phone, String password) {
        new ApiLoader().sendCode2(phone, "ticket", "randstr").subscribe(r -> { });
        host.settle();
        AtomicReference<BasicResponseC<UserInfo>> answer = new AtomicReference<>();
        // The code that registration needs is read back through UserApi.sentCode, which is why the
        // send call and its settle must come first.
        new ApiLoader().userRegister(phone, UserApi.sentCode(phone), Tools.getMd5Value(password)).subscribe(answer::set);
        host.settle();
        // Storing the result as the current user is what makes the new account logged in on this
        // phone.
        UserManager.Instance().setUserInfo(answer.get().getResult());
        return answer.get().getResult();
    }

    /** Taps the screen's send-code button, passes the human check and returns the SMS the phone gets. */
    String sendCode(String button, String phone) {
        host.tap(button);
        host.tap("点击完成验证");
        String code = UserApi.sentCode(phone);
        // The screen description serves as the failure message, so a missing code reports what was
        // on screen.
        assertNotNull(host.screen(), code);
        return code;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
