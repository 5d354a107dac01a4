package com.bradevik.banyuetan.market;

import android.content.Intent;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import backend.UserApi;

/** Marketing, points and promotion jobs: helpers shared by this package's tests. */
abstract class MarketTest extends AppTest {

    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 1000000L * 10 + 3);

    /** A new account (registered through the app's calls), logged in: what it buys or redeems is its own. */
    UserInfo newUser() {
        String phone = String.format("136%08d", NEXT.incrementAndGet() % 100000000L);
        AtomicReference<BasicResponseC<UserInfo>> r = new AtomicReference<>();
        new ApiLoader().sendCode2(phone, "ticket", "randstr").subscribe(x -> { }, e -> { });
        host.settle();
        new ApiLoader().userRegister(phone, UserApi.sentCode(phone), Tools.getMd5Value("abc12345")).subscribe(r::set, e -> { });
        host.settle();
        UserManager.Instance().setUserInfo(r.get().getResult());
        return r.get().getResult();
    }

    /** The text of the app's last toast (the app shows its own toast view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A call to the backend outside the app (a friend on a share page, a payment service), as the user of the token. */
    static JsonObject call(String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("banyuetan.server") + "api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }
}
