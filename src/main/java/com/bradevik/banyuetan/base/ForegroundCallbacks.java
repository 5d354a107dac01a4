/*
 * Tracks app foreground and background state by counting started activities through the
 * Application lifecycle callbacks, and notifies the registered listeners on each transition. Only
 * onActivityStarted and onActivityStopped change the count; the other callbacks are empty.
 */
package com.bradevik.banyuetan.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按已启动（onStart 之后、onStop 之前）的页面数判断应用进入前台 / 后台：
 * 计数从 0 变 1 时进入前台，回到 0 时进入后台。注册到 Application 之后才开始计数。
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * CopyOnWriteArrayList lets a listener be added while a notification loop is running without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Only read and written from the lifecycle callbacks.
     */
    private int startedCount = 0;

    public ForegroundCallbacks() {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the 0 to 1 step notifies; for example, opening a second activity takes the count
        // from 1 to 2 silently.
        if (startedCount == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 注册前就已启动的页面没有计入，计数不会小于 0
        if (startedCount > 0) {
            startedCount--;
        }
        // The check runs even when the count was already 0, so a stop from an activity started
        // before registration also reports background.
        if (startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
