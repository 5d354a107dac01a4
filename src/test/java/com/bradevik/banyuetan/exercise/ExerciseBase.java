/*
 * Helpers for the exercise tests, built on AppTest's host. aiTab writes the preferences the start
 * screens leave before opening MainActivity on tab 3. text and toast read what a screen shows.
 * backTo unwinds the activity stack. call runs an ApiLoader request to completion by letting
 * host.settle run the queued work.
 */
package com.bradevik.banyuetan.exercise;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Tools;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** Helpers of the exercise tests (公考AI tab). */
abstract class ExerciseBase extends AppTest {

    /** The main screen on its 公考AI tab, as a user who went through the start screens sees it. */
    protected void aiTab() {
        // Set before launch, so MainActivity starts in the state the start screens leave behind.
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isHuaWei", "false"); // as the launcher writes it
        host.launch(MainActivity.class, null);
        host.tab("activity_main_tab_layout", 3);
    }

    /**
     * Null when no view matches the key, so a missing view fails an assertEquals instead of
     * throwing.
     */
    protected String text(String key) {
        TextView v = (TextView) host.find(key);
        return v == null ? null : v.getText().toString();
    }

    /** The text of the last toast (the app shows its own toast view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Goes back until an activity of the class is on top. */
    protected void backTo(Class<? extends Activity> cls) {
        // At most eight backs, so an activity class that never comes to the top ends the loop; the
        // caller's next check then fails.
        for (int i = 0; i < 8 && !cls.isInstance(host.top()); i++) host.back();
        host.waitFor(100); // a frame: lists reloaded on return are laid out again
    }

    /** A call of the app's ApiLoader, answered by the backend stand-in. */
    protected <T> BasicResponseC<T> call(Observable<BasicResponseC<T>> o) {
        AtomicReference<BasicResponseC<T>> a = new AtomicReference<>();
        // Only the last emitted response is kept. settle lets the queued request finish, so get()
        // returns it, or null if nothing was emitted.
        o.subscribe(a::set);
        host.settle();
        return a.get();
    }
}
