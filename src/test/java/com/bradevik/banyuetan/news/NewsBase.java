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
        android.view.View v = (android.view.View) host.find(list).getParent();
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - 400, 0));
        host.settle();
    }

    void start() {
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        host.launch(LauncherActivity.class, null);
        host.waitFor(4000);
    }
}
