/*
 * Shared setup and helpers for the shop tests. startedBefore runs before every test: it skips the
 * privacy and first-run prompts and empties the kept cart selection. newUser registers and logs in
 * a fresh account through the app's own ApiLoader calls, and call turns any ApiLoader Observable
 * into its answer by settling the host. text and toast read what the screen shows.
 */
package com.bradevik.banyuetan.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Constants;
import com.bradevik.banyuetan.utils.DataMananger;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import backend.UserApi;
import io.reactivex.Observable;

/** What the shop tests share: a new buyer, goods pages opened as the goods list opens them, server answers, toasts. */
abstract class ShopBase extends AppTest {

    /**
     * The per-run start for phone numbers: nanoTime % 1000000 gives at most 999999, times 10 plus
     * 7. For example, 123456 becomes 1234567. Each newUser increments it, so accounts within a run
     * never repeat.
     */
    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 1000000L * 10 + 7);

    @Before
    public void startedBefore() {
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        Tools.updateBytSp(Constants.USER.IS_HUAWEI, "false");
        // The cart selection is kept by a process-wide singleton; a new phone starts with none.
        DataMananger.getInstance().saveCartSelectAll(new ArrayList<>(), false);
    }

    /** A new account (registered through the app's calls), logged in: its cart, orders and goods are its own. */
    UserInfo newUser() {
        // The counter's last eight digits, zero-padded, after 137. For example, 1234568 gives
        // 13701234568.
        String phone = String.format("137%08d", NEXT.incrementAndGet() % 100000000L);
        // The code must be sent first; UserApi.sentCode then reads that same code back so
        // registration can pass it.
        call(new ApiLoader().sendCode2(phone, "ticket", "randstr"));
        BasicResponseC<UserInfo> r = call(new ApiLoader().userRegister(phone, UserApi.sentCode(phone), Tools.getMd5Value("abc12345")));
        // Sets the registered account as the app's current user, so the screens and ApiLoader
        // calls that follow act as it.
        UserManager.Instance().setUserInfo(r.getResult());
        return r.getResult();
    }

    /** A goods page with the extras the goods list puts (goods_id, source 9). */
    Activity openGoods(Class<? extends Activity> page, int goodsId) {
        return host.launch(page, new Intent(RuntimeEnvironment.getApplication(), page).putExtra("goods_id", goodsId).putExtra("source", 9));
    }

    /** The answer of a call of the app's ApiLoader. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    <T extends BasicResponseC> T call(Observable<T> o) {
        AtomicReference<T> answer = new AtomicReference<>();
        // Errors are swallowed, so a failed call leaves the reference empty and gives null. settle
        // runs the host's pending work, so the answer is in place before it is read.
        o.subscribe(answer::set, e -> { });
        host.settle();
        return answer.get();
    }

    String text(String key) {
        TextView v = (TextView) host.find(key);
        // Gives null when no view matches the key. A match that is not a TextView makes the cast
        // throw.
        return v == null ? null : v.getText().toString();
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toast() {
        // Reads the text from the toast's own view by R.id.toast_text, since the app's toasts
        // carry a custom layout. Gives null when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
