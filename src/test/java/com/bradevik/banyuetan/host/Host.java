/*
 * Drives the app as a user and a phone would under Robolectric. Activities the app starts are
 * taken from Robolectric's record of started intents and built onto a stack. Finished ones are
 * destroyed, and their results are handed to the activity below. settle loops over frames, that
 * stack, pagers still turning, the io thread pool and the main looper until all have stayed quiet
 * for a while. Input methods find a view by id name or text in the topmost window, send touch, key
 * or editor events, then let 600 ms of device time pass. screen, shade and screenshot report what
 * shows.
 */
package com.bradevik.banyuetan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.umeng.message.PushAgent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The host's part of a phone, under Robolectric: a back stack of the activities the app starts (results handed back),
 * the main looper and the app's background work run until idle, user input on views, and a print of the screen.
 * Used by the start program ({@link AppStart}) and by the tests.
 */
public class Host {

    /** One activity on the back stack, with the request code it was started for (-1: none). */
    private static class Entry {
        /**
         * Made by push with setup(), so the activity is already created, started and resumed when
         * its entry joins the stack.
         */
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Bottom first; the last entry is the activity that top() returns.
     */
    private final List<Entry> stack = new ArrayList<>();
    private final PrintStream out;
    /**
     * With an unbounded queue the pool keeps to its four core threads; further tasks wait in the
     * queue, which settle counts as busy.
     */
    private final ThreadPoolExecutor io = new ThreadPoolExecutor(4, 16, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    /**
     * How many toasts screen has already reported, so that each toast is printed once.
     */
    private int toastsSeen;

    /**
     * Installed by the constructor; the provider's database is closed by close().
     */
    private final DeviceMedia media;

    /** A phone whose gallery keeps its pictures in a folder of the phone's own storage. */
    public Host(PrintStream out) {
        // The Screenshots folder under the public Pictures directory, where install lists any PNGs
        // already there.
        this(out, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots"));
    }

    /** A phone whose gallery keeps its pictures in this folder. */
    public Host(PrintStream out, File pictures) {
        this.out = out;
        media = DeviceMedia.install(pictures);
        // The app's network work runs on RxJava's io scheduler: run it on a pool whose activity the host can see.
        ExecutorService pool = io;
        // The handler is global to RxJava, so from here on work the app schedules on
        // Schedulers.io() runs in this Host's pool, whose active count and queue settle reads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(pool));
        // The phone's media player: any source plays, for one minute (nothing is decoded).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Starts an activity as the first, or next, of the stack and settles, returning whatever
     * activity is on top afterwards, which can differ when the launched one at once opens or
     * finishes another.
     */
    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        // -1: this activity was started for no result.
        push(cls, intent, -1);
        settle();
        return top();
    }

    /** Closes every activity, as when the app's process ends. */
    public void close() {
        // Ends from the top down, so each activity is destroyed before the one below it; only the
        // topmost still has to be paused and stopped.
        for (int i = stack.size() - 1; i >= 0; i--) end(stack.get(i), i == stack.size() - 1);
        stack.clear();
        // Runs what the destroy calls posted to the main looper before the media store's database
        // is closed.
        shadowOf(Looper.getMainLooper()).idle();
        media.shutdown();
    }

    /**
     * The activity on top of the stack, or null when the stack is empty, e.g. after close().
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private void push(Class<? extends Activity> cls, Intent intent, int requestCode) {
        // Without an intent the activity gets an explicit one naming its class, built from the
        // application context.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The activity below leaves the foreground as on a phone, paused and stopped but not
        // destroyed, so follow can restart and resume it when the new one ends.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode));
    }

    /** Runs the main looper and the background work until both are quiet, following the activities the app opens and closes. */
    public void settle() {
        // settle gives up after 15 s of wall-clock time. Otherwise it returns only after more than
        // 300 ms of unbroken quiet, checked about every 10 ms. Example: a request that ends at 1.0
        // s keeps the loop busy until then, and the call returns at the first quiet check after
        // about 1.3 s.
        long end = System.currentTimeMillis() + 15000, quietSince = -1;
        while (System.currentTimeMillis() < end) {
            // Each round runs due main-thread work, then draws a frame so that animations advance,
            // and only then updates the stack from what those two steps finished or started.
            nextFrame();
            frame();
            boolean moved = follow();
            boolean turning = false;
            for (View root : windows()) turning |= turning(root);
            if (turning) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // the next frame of the turn
            // The phone counts as busy when the stack changed, a pager is still settling, the pool
            // runs or holds tasks, or the main looper has a task due now.
            boolean busy = moved || turning || io.getActiveCount() > 0 || !io.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            if (busy) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends settle early, with whatever work is still pending left undone.
                return;
            }
        }
    }

    /** Whether a shown pager is still turning to its page (the app's setCurrentItem, a tab's). */
    private static boolean turning(View v) {
        // A hidden view hides its subtree too, so a pager in a hidden page never keeps settle
        // busy.
        if (!shown(v)) return false;
        // mScrollState is ViewPager's private scroll state; SETTLING means a page change is still
        // moving toward its page.
        if (v instanceof ViewPager && (int) ReflectionHelpers.getField(v, "mScrollState") == ViewPager.SCROLL_STATE_SETTLING) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (turning(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Runs what is due, and what falls due within the next frame (layout and draw passes, short posts). */
    private static void nextFrame() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // The delay to the next queued task on the device clock. A post due in 10 ms is run by
        // moving the clock 10 ms; one due in 500 ms is left for waitFor or a later round. A result
        // of zero or less leaves the clock as it is.
        long next = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        if (next > 0 && next <= 16) looper.idleFor(Duration.ofMillis(next));
    }

    /** Lets time pass on the device clock (timers, countdowns, delayed posts), then settles. */
    public void waitFor(long millis) {
        // Moves the main looper's clock forward by millis, running each task that falls due on the
        // way, before settle takes over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Brings the stack in line with what the app did: removes finished activities and builds newly
     * started ones. Returns whether anything changed, which keeps settle from returning in that
     * round.
     */
    private boolean follow() {
        boolean moved = false;
        // Activities that finished: close them, hand their result back, and resume the one below.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            end(e, wasTop);
            // Only an activity started for a result, with a request code of 0 or more, and with an
            // activity below it reports back; after the removal, i - 1 is the activity that lay
            // under it.
            if (i > 0 && e.requestCode >= 0) {
                ShadowActivity child = shadowOf(a);
                shadowOf(stack.get(i - 1).controller.get())
                        .callOnActivityResult(e.requestCode, child.getResultCode(), child.getResultIntent());
            }
            // The new top comes back to the foreground only when the top itself was removed;
            // removing a lower activity leaves the top as it is.
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
            moved = true;
        }
        // Activities that were started, from an activity or from the application context. Robolectric logs each
        // start in two lists (with its request code, -1 when no result is wanted, and without): take it once.
        ShadowActivity.IntentForResult next;
        // Each start is handled in the order logged; a start that itself finishes or starts more
        // is taken up in a later round of settle.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
            moved = true;
        }
        // Empties the other log, which holds the same starts already taken above.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return moved;
    }

    /** Destroys an activity; the one on top is paused and stopped first (those below already are). */
    private static void end(Entry e, boolean top) {
        // An activity that finished may already have been destroyed; it is not destroyed twice.
        if (e.controller.get().isDestroyed()) return;
        if (top) e.controller.pause().stop();
        e.controller.destroy();
    }

    /**
     * Handles one started intent. A permission request or the overlay settings page is answered by
     * a dialog over the app instead of an activity; an explicit intent naming a class of this app
     * builds that activity onto the stack.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            askPermissions(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"), requestCode);
            return;
        }
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            askOverlay();
            return;
        }
        // An implicit intent opens nothing here: only classes on the test's classpath can be
        // built, so the attempt is printed and dropped.
        if (intent.getComponent() == null) {
            out.println("[host] no activity of this app for " + intent);
            return;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            // push stops the current top first, so the asker of a result lies under the new
            // activity when follow hands the result back.
            push((Class<? extends Activity>) cls, intent, requestCode);
        } catch (ClassNotFoundException e) {
            out.println("[host] no such activity " + intent.getComponent().getClassName());
        }
    }

    /** The system's question for runtime permissions, over the activity that asked: 允许 grants them, 拒绝 denies. */
    private void askPermissions(String[] names, int requestCode) {
        // The asker is whatever activity is on top when follow handles the request.
        Activity asker = top();
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            boolean allow = which == DialogInterface.BUTTON_POSITIVE;
            // Granting changes the application's permissions, so the app's later checks see them;
            // a denial grants nothing.
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            int[] results = new int[names.length];
            // Every permission asked gets the same answer, e.g. three names with 允许 give three
            // PERMISSION_GRANTED entries.
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            // Calls Activity's own dispatchRequestPermissionsResult by reflection, passing the
            // request code and an intent built like the system's answer.
            ReflectionHelpers.callInstanceMethod(Activity.class, asker, "dispatchRequestPermissionsResult",
                    ClassParameter.from(int.class, requestCode), ClassParameter.from(Intent.class, data));
        };
        // setCancelable(false) keeps the back key from dismissing it, so the app gets its answer
        // once a button is tapped.
        new AlertDialog.Builder(asker).setMessage("允许访问 " + String.join("、", names) + "？")
                .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).setCancelable(false).show();
    }

    /** The settings page for drawing over other apps: 允许 or 拒绝 sets it for the app, then back to the app. */
    private void askOverlay() {
        // The top activity is stopped while the settings page shows, as when the phone leaves the
        // app, and restarted and resumed after the answer.
        ActivityController<? extends Activity> asker = stack.get(stack.size() - 1).controller;
        asker.pause().stop();
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            // Sets the overlay permission for the whole test runtime; Settings.canDrawOverlays
            // reports this value from then on.
            ShadowSettings.setCanDrawOverlays(which == DialogInterface.BUTTON_POSITIVE);
            asker.restart().resume();
        };
        new AlertDialog.Builder(asker.get()).setMessage("显示在其他应用的上层：允许此应用显示悬浮窗？")
                .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).setCancelable(false).show();
    }

    /** The views the app put on the screen itself (WindowManager.addView over other apps: floating windows). */
    private static List<View> overlays() {
        List<View> views = new ArrayList<>();
        // Robolectric's window manager shadow lists every view added through the application's
        // window service.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            // Only TYPE_APPLICATION_OVERLAY views count; views of other window types are left out.
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(v);
            }
        }
        return views;
    }

    /** Installs an (empty) app with this package name on the phone, as when the user installs it. */
    public void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // After this the package manager's lookups find the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // ---- what shows ----

    /** The root views that take input, topmost first: floating windows, a showing popup, the showing dialogs, then the activity. */
    public List<View> windows() {
        // Floating windows come first, so every lookup tries them before any popup, dialog or
        // activity.
        List<View> roots = overlays();
        // Robolectric keeps only the latest popup, so an earlier popup that is still showing is
        // not listed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null
                && ownerOf(popup.getContentView().getContext()) == top()) {
            roots.add(popup.getContentView());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Shown dialogs are walked from the end of the list, so the dialog shown last comes first.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null && ownerOf(d.getContext()) == top()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The text of the latest toast, also of one that shows a view of its own. */
    public static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A plain toast reports its own text. A toast with only a custom view has no text, so the
        // TextViews inside that view are joined with spaces instead. With neither text nor view
        // the result is null.
        if (ShadowToast.getTextOfLatestToast() != null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        StringBuilder sb = new StringBuilder();
        texts(t.getView(), sb);
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        // Text comes in tree order, each followed by a space that the caller trims at the end.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The activity a dialog or popup belongs to. */
    private static Activity ownerOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        // A dialog's or popup's context can be a wrapper around the activity, so wrappers are
        // unwrapped until an Activity or a plain context is reached; a context with no activity
        // gives null.
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Draws a frame of each window, as the screen does: views draw themselves, running scroll and fling animations move on. */
    private void frame() {
        for (View root : windows()) {
            Picture p = new Picture();
            // Recording into a Picture makes each view run its draw code, and the recording is
            // then thrown away. Math.max(1, …) keeps a window that has no size yet from a
            // zero-sized recording.
            root.draw(p.beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
            p.endRecording();
        }
    }

    /**
     * Prints the screen as text: a new toast, if any, then the top activity's name, then each
     * window's tree as dump writes it.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        // Only toasts shown since the last call are reported, and each of them once.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("toast: ").append(toastText()).append('\n');
        }
        Activity a = top();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append(" ==\n");
        List<View> roots = windows();
        // Roots are printed from the last one, so the activity comes first and the topmost window
        // prints last.
        for (int i = roots.size() - 1; i >= 0; i--) {
            // Every block after the activity is marked as lying over it; with no activity every
            // block is.
            if (a == null || i < roots.size() - 1) sb.append("-- on top --\n");
            dump(roots.get(i), 0, sb);
        }
        return sb.toString();
    }

    /** A page of a pager that is scrolled out of sight. */
    private static boolean offPage(View v) {
        // A pager's page counts as off when no part of it is visible on the screen.
        return v.getParent() instanceof ViewPager && !v.getGlobalVisibleRect(new Rect());
    }

    /**
     * Writes one indented line per view worth naming and recurses into children.
     */
    private void dump(View v, int depth, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree, as does a pager page scrolled away.
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return;
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        // An empty text field shows its hint in parentheses, e.g. a hint of Search prints as
        // "(Search)".
        if (v instanceof EditText && (text == null || text.length() == 0)) {
            CharSequence hint = ((EditText) v).getHint();
            text = hint == null ? "" : "(" + hint + ")";
        }
        // Only views with an id name, text or a RecyclerView get a line; the others are skipped,
        // but their children still print at the same depth.
        boolean show = id != null || (text != null && text.length() > 0) || v instanceof RecyclerView;
        int childDepth = depth;
        if (show) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                sb.append(" [").append(((RecyclerView) v).getAdapter().getItemCount()).append(" items]");
            }
            if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                // Pages and tabs are counted from 1, e.g. the third of five pages prints [page
                // 3/5].
                sb.append(" [page ").append(((ViewPager) v).getCurrentItem() + 1).append('/')
                        .append(((ViewPager) v).getAdapter().getCount()).append(']');
            }
            if (v instanceof TabLayout) {
                TabLayout t = (TabLayout) v;
                // With no tab selected the position is -1, which prints as tab 0.
                sb.append(" [tab ").append(t.getSelectedTabPosition() + 1).append('/').append(t.getTabCount()).append(']');
            }
            sb.append('\n');
            childDepth = depth + 1;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), childDepth, sb);
        }
    }

    private static String idName(View v) {
        // Ids below 0x01000000 carry no resource package, such as those from View.generateViewId,
        // so they have no entry name; a failed lookup also gives null.
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    // ---- finding views ----

    /** A visible view by id name, or else by its text (exact first, then contained), in the topmost window that has it. */
    public View find(String key) {
        // An id match in any window wins over a text match: an id in the activity beats matching
        // text in a dialog above it.
        for (View root : windows()) {
            View v = byId(root, key);
            if (v != null) return v;
        }
        // Exact text is tried in every window before contained text, e.g. key OK finds a button
        // reading OK before a line reading "OK to delete?".
        for (boolean exact : new boolean[]{true, false}) {
            for (View root : windows()) {
                View v = byText(root, key, exact);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static boolean shown(View v) {
        // Walks up the parents to the root; a hidden ancestor, or a pager page scrolled away,
        // hides the view.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE || offPage(p)) return false;
        }
        return true;
    }

    private static View byId(View v, String name) {
        // The view is checked before its children, so the first match in depth-first order is
        // returned.
        if (name.equals(idName(v)) && shown(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byId(g.getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View byText(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return null;
        if (v instanceof TextView) {
            // Exact matching compares the trimmed text; contained matching does not trim.
            String t = ((TextView) v).getText().toString();
            if (exact ? t.trim().equals(text) : t.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Like find, but a missing view is an error, so every input method fails at once on a wrong
     * key.
     */
    private View need(String key) {
        View v = find(key);
        if (v == null) throw new IllegalArgumentException("nothing on screen named or reading \"" + key + "\"");
        return v;
    }

    // ---- input ----

    /** Taps a view as a finger does: a touch down and up at its centre (the view is brought into sight first). */
    public void tap(String key) {
        tap(key, -1, -1);
    }

    /** Taps a view at the point (x, y) px from its top left corner (its centre when x is negative). */
    public void tap(String key, float x, float y) {
        touch(need(key), x, y, 0, 0, 0);
    }

    /** Long-presses a view (at a point inside it, as for tap). */
    public void hold(String key, float x, float y) {
        // Held 100 ms past the long-press timeout, so the long press fires before the finger
        // lifts.
        touch(need(key), x, y, 0, 0, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Drags a finger inside a view, from a point (as for tap) by (dx, dy) px, and lets go there (no fling). */
    public void drag(String key, float x, float y, float dx, float dy) {
        touch(need(key), x, y, dx, dy, 0);
    }

    /**
     * A finger on the screen: a touch at a point of the view, held for holdMs, moved by (dx, dy), and lifted, each
     * event sent to the view's window as the touch screen does (whatever view lies at that point takes it).
     */
    private void touch(View v, float x, float y, float dx, float dy, long holdMs) {
        // Scrolling comes first, so the location measured next is where the view lies after
        // scrolling.
        inView(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A negative x picks the centre on both axes, whatever y is; e.g. a 200×80 view at window
        // position (40, 300) is touched at (140, 340).
        float wx = at[0] + (x < 0 ? v.getWidth() / 2f : x), wy = at[1] + (x < 0 ? v.getHeight() / 2f : y);
        View root = v.getRootView();
        // A point outside the root window, or a view of no size, cannot be reached, e.g. a view
        // laid out below the bottom that inView could not bring up.
        if (v.getWidth() == 0 || v.getHeight() == 0 || wx < 0 || wy < 0 || wx >= root.getWidth() || wy >= root.getHeight()) {
            // No finger reaches it: the layout gives it no room on the screen. Said, and nothing is touched.
            out.println("[host] no finger reaches " + idName(v) + " (no room on the screen)");
            return;
        }
        // Every event of this gesture shares this down time, as one touch stream does.
        long down = SystemClock.uptimeMillis();
        finger(root, down, MotionEvent.ACTION_DOWN, wx, wy);
        // Device time passes with the finger down, so long-press callbacks posted at the down run.
        if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        if (dx != 0 || dy != 0) {
            // The move is split into ten steps 16 ms apart, each a tenth of the way; e.g. dy =
            // -300 moves 30 px a step, so the drag crosses the touch slop and the view follows in
            // steps.
            for (int i = 1; i <= 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                finger(root, down, MotionEvent.ACTION_MOVE, wx + dx * i / 10, wy + dy * i / 10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the finger rests before it lifts
            // The last move sits at the end point after the rest, so the finger lifts without
            // recent movement.
            finger(root, down, MotionEvent.ACTION_MOVE, wx + dx, wy + dy);
        }
        finger(root, down, MotionEvent.ACTION_UP, wx + dx, wy + dy);
        pass();
    }

    private static void finger(View root, long down, int action, float x, float y) {
        // The trailing 0 is the meta state; the event time is the current device time.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        // Sent to the root, so normal dispatch picks the view under the point, which may be
        // another view lying over the target.
        root.dispatchTouchEvent(e);
        e.recycle();
        // Runs what the event posted, such as the click that a view posts when the finger lifts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings a view into sight, as a finger scrolling its scrolling parents would. */
    private static void inView(View v) {
        // The immediate flag asks scrolling parents to jump rather than animate; relayout then
        // applies the new positions before anything is measured.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        relayout(v);
    }

    /**
     * Sets a text field's whole text at once, replacing what was there; watchers see one change
     * rather than one per key.
     */
    public void type(String key, String text) {
        View v = need(key);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(key + " is no text field");
        // Focus first, as tapping the field would.
        v.requestFocus();
        ((EditText) v).setText(text);
        ((EditText) v).setSelection(text.length()); // the cursor stays after what was typed
        pass();
    }

    /** Picks item n (from 0) of a list: scrolls it into view and taps it. */
    public void pick(String key, int n) {
        // The item is touched at its centre once item has scrolled it into view.
        touch(item(key, n), -1, -1, 0, 0, 0);
    }

    /** Long-presses item n (from 0) of a list. */
    public void holdItem(String key, int n) {
        touch(item(key, n), -1, -1, 0, 0, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Item n of a list, scrolled into view. */
    private View item(String key, int n) {
        // A null key takes the first list of the topmost window that has one.
        View v = key == null ? firstList() : need(key);
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            // scrollToPosition only asks for the scroll; the relayout that follows binds the item,
            // so its holder can be found.
            rv.scrollToPosition(n);
            relayout(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) throw new IllegalArgumentException("no item " + n);
            return h.itemView;
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            list.setSelection(n);
            relayout(list);
            // An AdapterView's children are only the visible rows, so item n is child n minus the
            // first visible position; e.g. item 12 with 10 first visible is child 2.
            View item = list.getChildAt(n - list.getFirstVisiblePosition());
            if (item == null) throw new IllegalArgumentException("no item " + n);
            return item;
        }
        throw new IllegalArgumentException(key + " is no list");
    }

    private View firstList() {
        for (View root : windows()) {
            View v = firstOf(root);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no list on screen");
    }

    /**
     * Depth-first search that stops at visible lists and skips hidden subtrees; a list inside a
     * list is never reached.
     */
    private static View firstOf(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView || v instanceof AdapterView) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = firstOf(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Selects tab n (from 0) of a TabLayout (by id, or the first one on screen). */
    public void tab(String key, int n) {
        // A key that names no TabLayout falls back to the first tab layout in the topmost window
        // that has one.
        View v = key == null ? null : find(key);
        TabLayout t = v instanceof TabLayout ? (TabLayout) v : null;
        if (t == null) {
            for (View root : windows()) {
                t = firstTabs(root);
                if (t != null) break;
            }
        }
        if (t == null || t.getTabAt(n) == null) throw new IllegalArgumentException("no tab " + n);
        // select() changes the selected tab as a tap on it would, calling the layout's selection
        // listeners.
        t.getTabAt(n).select();
        pass();
    }

    private static TabLayout firstTabs(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TabLayout) return (TabLayout) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TabLayout f = firstTabs(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Scrolls a list to item n, or a scroll view / pager to position n. */
    public void scroll(String key, int n) {
        View v = key == null ? firstList() : need(key);
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(n);
            // n at or past the last item, e.g. n = 19 of 20 items, also sends the pull-up drag to
            // the list's parent.
            relayout(rv);
            // At the end a finger goes on pulling up: that is what loads the next page.
            if (rv.getAdapter() != null && n >= rv.getAdapter().getItemCount() - 1) pullUp((View) rv.getParent());
        } else if (v instanceof AdapterView) {
            ((AdapterView<?>) v).setSelection(n);
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n, false);
        } else if (v instanceof ScrollView) {
            ((ScrollView) v).scrollTo(0, n);
        } else {
            // Any other view gets a plain vertical scroll of n pixels.
            v.scrollTo(0, n);
        }
        // The relayout puts the scrolled views in place before pass lets time run.
        relayout(v);
        pass();
    }

    /** Scrolls the scrolling parents of a view until it is in sight. */
    public void scrollTo(String key) {
        inView(need(key));
        pass();
    }

    /** The keyboard's action key (search, send, done) on a text field, as the keyboard sends it. */
    public void enter(String key) {
        View v = need(key);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(key + " is no text field");
        v.requestFocus();
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's imeOptions, the way a keyboard
        // learns which action key to show.
        InputConnection ic = v.onCreateInputConnection(info);
        // Such a field gets a real enter key, down then up, dispatched to its window, instead of
        // an editor action.
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) { // a multi-line field: the enter key
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                v.getRootView().dispatchKeyEvent(new KeyEvent(t, t, action, KeyEvent.KEYCODE_ENTER, 0, 0,
                        KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
            }
        } else {
            // Only the action bits are sent, e.g. IME_ACTION_SEARCH with every flag cleared, so
            // the field's editor-action handling sees the plain action id.
            ic.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
        pass();
    }

    /**
     * Calls a method of a JavaScript interface the app added to the shown web view (NAME.METHOD), with text arguments,
     * as the page's script does: on the bridge's own thread. Returns what the method returns.
     */
    public Object js(String call, String... args) throws Exception {
        WebView web = null;
        for (View root : windows()) {
            // The first shown WebView found, in window order, is used; later windows are still
            // scanned but do not replace it.
            if (web == null) web = firstWeb(root);
        }
        if (web == null) throw new IllegalArgumentException("no web view on screen");
        // The call is split at the last dot, e.g. app.share gives interface app and method share;
        // with no dot, substring(0, -1) throws.
        int dot = call.lastIndexOf('.');
        Object bridge = shadowOf(web).getJavascriptInterface(call.substring(0, dot));
        if (bridge == null) throw new IllegalArgumentException("no interface " + call.substring(0, dot));
        Method m = null;
        for (Method c : bridge.getClass().getMethods()) {
            // Matched by name, argument count and the JavascriptInterface annotation, since a
            // page's script reaches only annotated methods; when several match, the last one found
            // is used.
            if (c.getName().equals(call.substring(dot + 1)) && c.getParameterCount() == args.length
                    && c.isAnnotationPresent(JavascriptInterface.class)) m = c;
        }
        if (m == null) throw new IllegalArgumentException("no method " + call + " of " + args.length + " arguments");
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = m.getParameterTypes()[i];
            // Text arguments are converted for int, long and boolean parameters, e.g. "3" becomes
            // 3 for an int; any other parameter gets the string itself.
            values[i] = t == int.class ? Integer.valueOf(args[i]) : t == long.class ? Long.valueOf(args[i])
                    : t == boolean.class ? Boolean.valueOf(args[i]) : args[i];
        }
        Method method = m;
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        // The method runs on a thread of its own, not the main thread, as a page's calls do; join
        // waits for it to end before pass runs what it posted.
        Thread bridgeThread = new Thread(() -> {
            try {
                result[0] = method.invoke(bridge, values);
            } catch (Throwable e) {
                // The method's own exception is taken out of the reflection wrapper, then rethrown
                // below after the screen has settled.
                error[0] = e instanceof InvocationTargetException ? e.getCause() : e;
            }
        }, "JavaBridge");
        bridgeThread.start();
        bridgeThread.join();
        pass();
        if (error[0] != null) throw new IllegalStateException(call + " failed: " + error[0], error[0]);
        return result[0];
    }

    private static WebView firstWeb(View v) {
        if (!shown(v)) return null;
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView f = firstWeb(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Hands a message body to the push service the app registered, as the push channel does. */
    @SuppressWarnings("unchecked")
    public void push(String body) throws ClassNotFoundException {
        Intent intent = PushAgent.deliver(RuntimeEnvironment.getApplication(), body);
        if (intent == null) throw new IllegalStateException("the app registered no push service");
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // The service is built with the delivered intent and gets one start command (flags 0,
        // start id 1); settle then runs what it posted.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        settle();
    }

    /** The notifications the app posted, as the phone's notification shade lists them: one a line, numbered from 0. */
    public String shade() {
        StringBuilder sb = new StringBuilder("notifications:\n");
        StatusBarNotification[] posted = notifications();
        for (int i = 0; i < posted.length; i++) {
            Bundle extras = posted[i].getNotification().extras;
            // A missing title or text prints as null.
            sb.append("  ").append(i).append(": ").append(extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" | ").append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return sb.toString();
    }

    /** Taps notification n (from 0) of the shade: sends its content intent, and clears it if it cancels itself. */
    public void openNotification(int n) throws PendingIntent.CanceledException {
        StatusBarNotification s = notifications()[n];
        // A notification without a content intent is still cleared when it cancels itself.
        if (s.getNotification().contentIntent != null) s.getNotification().contentIntent.send();
        if ((s.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            // Cancelled by tag and id, the pair it was posted under.
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel(s.getTag(), s.getId());
        }
        settle();
    }

    /**
     * The active notifications of the application's NotificationManager, in the order that call
     * returns them.
     */
    private static StatusBarNotification[] notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications();
    }

    /** The back key, to the topmost dialog of the top activity, or to the activity. */
    private void pullUp(View v) {
        // Sends a drag straight up, directly to this view: down at 80% of its height, five moves
        // of 80 px each 20 ms apart, and up 400 px above the start; e.g. in a 1000 px tall view
        // the finger goes from y 800 to y 400.
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /**
     * Sends back, down then up, to the last showing dialog of the top activity, or to the activity
     * when it shows none, then lets time pass; with no activity nothing happens.
     */
    public void back() {
        Activity a = top();
        if (a == null) return;
        Dialog dialog = null;
        // A later match replaces an earlier one, so the dialog latest in Robolectric's list gets
        // the key.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ownerOf(d.getContext()) == a) dialog = d;
        }
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) dialog.dispatchKeyEvent(key);
            else a.dispatchKeyEvent(key);
        }
        pass();
    }

    /** Takes a screenshot, as the phone does: a PNG of the screen put in the gallery; returns its file. */
    public File screenshot() throws Exception {
        // The name carries the current wall-clock time in milliseconds, so shots taken at
        // different moments get different files.
        File f = new File(media.folder(), "Screenshot_" + System.currentTimeMillis() + ".png");
        screenshot(f.getPath());
        media.add(f);
        return f;
    }

    /** Writes a PNG of the top window. */
    public void screenshot(String file) throws Exception {
        List<View> roots = windows();
        // Floating windows are left out, so the top window is a popup, a dialog or the activity.
        roots.removeAll(overlays());
        View root = roots.get(0);
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // The bitmap has the top window's size; when that window is a popup or dialog, the
        // activity is drawn under it first, cut to that size.
        if (roots.size() > 1) top().getWindow().getDecorView().draw(new Canvas(b));
        root.draw(new Canvas(b));
        try (FileOutputStream f = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }

    private static void relayout(View v) {
        View root = v.getRootView();
        // Measures the root at exactly its current size and lays it out in place, so positions
        // change after a scroll while the window keeps its size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // Runs what the layout posted before the caller reads positions or view holders.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's action takes a moment of device time (taps closer than that are dropped as double taps). */
    private void pass() {
        // Every input ends here: the device clock moves 600 ms, running what falls due, then
        // settle runs the app until it is quiet.
        waitFor(600);
    }
}
