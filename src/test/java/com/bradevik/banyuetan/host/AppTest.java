/*
 * Sets up each Robolectric test of the app. The backend server is started once per test class.
 * Before every test, the app's static singletons are cleared and a new Host is made; the Host is
 * closed after the test. login sends the request through the app's own ApiLoader, lets the Host
 * settle so the background call can finish, and stores the returned user in UserManager, so
 * screens launched afterwards see a logged-in session.
 */
package com.bradevik.banyuetan.host;

import com.bradevik.banyuetan.Helper.MyPreferences;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Base of the app's tests: the backend stand-in runs, each test gets a fresh phone (the app's own application,
 * new storage) driven through {@link Host}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h840dp", shadows = {HostWebView.class, HostMediaRecorder.class})
public abstract class AppTest {

    protected Host host;

    @BeforeClass
    public static void backend() {
        // Backend.start does nothing once the server address is set, so every test class can call
        // it.
        Backend.start();
    }

    @Before
    public void phone() {
        // The app keeps these for its process; a new test is a new process with new storage.
        ReflectionHelpers.setStaticField(DaoUtilsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BytUtils.class, "isAgreePrivacy", null);
        ReflectionHelpers.setStaticField(MyPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(SetUpManager.class, "instance", null);
        host = new Host(System.out);
    }

    @After
    public void close() {
        host.close();
    }

    /** Logs a user of the stand-in's data in, the way the login screen does, and keeps the session. */
    protected UserInfo login(String mobile, String password) {
        AtomicReference<BasicResponseC<UserInfo>> answer = new AtomicReference<>();
        // The password goes out as its MD5 value. settle runs until the Host's io pool and the
        // main looper are idle, so answer is filled here once the request completed; if it never
        // answered, answer.get() is null and the next line throws a NullPointerException.
        new ApiLoader().login(mobile, Tools.getMd5Value(password)).subscribe(answer::set);
        host.settle();
        UserManager.Instance().setUserInfo(answer.get().getResult());
        return answer.get().getResult();
    }
}
