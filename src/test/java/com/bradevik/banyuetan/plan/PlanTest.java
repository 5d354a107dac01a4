/*
 * Holds the shared steps for the plan tests. They reach the 计划 tab as a returning, logged-in user,
 * call the backend directly and unwrap its answer, register a fresh user with a redeemed course,
 * and look views up by resource id name. Lookups go through the host first and fall back to the
 * top activity's view tree. Text checks accept either the screen or the latest toast. Subclasses
 * combine openPlanTab or newUserWith with card, tapOnCard, text and assertShows.
 */
package com.bradevik.banyuetan.plan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import static org.junit.Assert.assertEquals;

import com.bradevik.banyuetan.activity.LauncherActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import java.util.concurrent.atomic.AtomicReference;

import backend.UserApi;
import io.reactivex.Observable;

/** The 计划 tab of a logged-in user, and its plan cards. */
abstract class PlanTest extends AppTest {

    /** Logs the user in and opens the 计划 tab. */
    void openPlanTab(String mobile, String password) {
        // Consent and the guide flag are set before the launcher starts, as for a returning user.
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        login(mobile, password);
        host.launch(LauncherActivity.class, null);
        // The wait lets the launcher move on to the main screen; a launch popup may cover it, so
        // the popup is closed only when present.
        host.waitFor(4000);
        if (host.find("ib_popup_close") != null) host.tap("ib_popup_close");
        // Tab index 2 is the 计划 tab, and the vp_dynamic pager is then put on its first page.
        host.tab("activity_main_tab_layout", 2);
        host.scroll("vp_dynamic", 0);
    }

    /** The answer of a backend call made as the app makes it; it must succeed. */
    <T> T call(Observable<BasicResponseC<T>> o) {
        // The subscriber stores the reply, and settle lets the request complete before it is read;
        // if nothing arrived, a.get() is null and the next line throws a NullPointerException.
        AtomicReference<BasicResponseC<T>> a = new AtomicReference<>();
        o.subscribe(a::set);
        host.settle();
        // The backend's message becomes the failure text, so a non-200 code shows why the call
        // failed.
        assertEquals(a.get().getMessage(), 200, a.get().getCode());
        return a.get().getResult();
    }

    /** Registers a new user (password abc12345) with the SMS code sent, and redeems a code for a course. */
    void newUserWith(String phone, String redeemCode) {
        ApiLoader api = new ApiLoader();
        // Both the reply and any error are ignored: the code is read back afterwards through
        // UserApi.sentCode, not from this answer.
        api.sendCode2(phone, "ticket", "randstr").subscribe(x -> { }, e -> { });
        host.settle();
        // The registered user is made current before the redeem call, so the redemption runs for
        // this user.
        UserManager.Instance().setUserInfo(call(api.userRegister(phone, UserApi.sentCode(phone), Tools.getMd5Value("abc12345"))));
        call(api.goodsExchange(redeemCode));
    }

    /** The card of the plan with this title in the list shown. */
    View card(String list, String title) {
        RecyclerView rv = (RecyclerView) host.find(list);
        // Each row is scrolled into view before its holder is fetched, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out; a null
        // holder or a missing title is skipped.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            host.scroll(list, i);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            TextView t = h == null ? null : h.itemView.findViewById(id("tv_plan_title"));
            if (t != null && title.equals(t.getText().toString())) return h.itemView;
        }
        // Reaching the end without a match fails with the screen dump attached.
        throw new AssertionError("no card " + title + "\n" + host.screen());
    }

    /** Taps a view (by id name) on the card of the plan with this title. */
    void tapOnCard(String list, String title, String viewId) {
        // performClick goes to the card's own view, because the same id repeats on every card; the
        // wait gives the next screen time to open.
        card(list, title).findViewById(id(viewId)).performClick();
        host.waitFor(600);
    }

    /**
     * When host.find misses and the name is a known id (id returns non-zero), the top activity's
     * tree is searched; a view that is not a TextView makes the cast throw.
     */
    String text(String key) {
        View v = host.find(key);
        if (v == null && id(key) != 0) v = host.top().findViewById(id(key)); // below the fold
        if (v == null) throw new AssertionError("nothing reads " + key + "\n" + host.screen());
        return ((TextView) v).getText().toString();
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast with no custom view, or with no toast_text in it, falls back to Robolectric's
        // recorded text.
        TextView tv = t.getView() == null ? null : t.getView().findViewById(id("toast_text"));
        return tv != null ? tv.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Asserts that the screen (dialogs included) or the latest toast reads this text. */
    void assertShows(String expected) {
        String screen = host.screen();
        // Either source may match; the failure message carries both the toast and the screen.
        if (!screen.contains(expected) && !expected.equals(toast())) throw new AssertionError(expected + " not shown; toast " + toast() + "\n" + screen);
    }

    /**
     * Resolves an id name in the app package at run time; getIdentifier returns 0 for an unknown
     * name, which text relies on.
     */
    static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", "com.bradevik.banyuetan");
    }
}
