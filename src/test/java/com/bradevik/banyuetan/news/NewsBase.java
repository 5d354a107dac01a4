package com.bradevik.banyuetan.news;

import com.bradevik.banyuetan.activity.LauncherActivity;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Tools;

/** Starts the app as on a later start (consent given, guide seen) and waits for the main screen. */
abstract class NewsBase extends AppTest {

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return ((android.widget.TextView) t.getView().findViewById(com.bradevik.banyuetan.R.id.toast_text)).getText().toString();
    }

    /** Scrolls a list to its end and pulls it up, as a finger does to load the next page. */
    void pullUp(String list) {
        host.scroll(list, ((androidx.recyclerview.widget.RecyclerView) host.find(list)).getAdapter().getItemCount() - 1);
    }

    void start() {
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        host.launch(LauncherActivity.class, null);
        host.waitFor(4000);
    }
}
