/*
 * Keeps a static list of live activities in the order they were added, which other code adds to
 * and removes from. It answers lookups by exact class and can finish every activity whose class
 * differs from a target.
 */
package com.bradevik.banyuetan.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的页面（BaseActivity 在 onCreate 加入、onDestroy 移除）。
 */
public class ActivityCollector {

    /**
     * Holds strong references, so every added activity must be removed again or it stays reachable
     * after it is destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭除目标页面之外的所有页面
     */
    public static void exitAllActivityExceptTargetActivity(Class<?> targetClass) {
        // Iterates over a copy so the loop is unaffected if removeActivity changes the list while
        // activities are being finished.
        for (Activity activity : new ArrayList<>(activities)) {
            // The class comparison is exact, so a subclass of targetClass is not spared and is
            // finished too.
            if (activity.getClass() != targetClass && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 最近打开的该类页面，没有返回 null
     */
    public static Activity getTargetActivity(Class<?> targetClass) {
        // Scans from the end so the most recently added match wins; unlike isActivityExistence, it
        // may return an activity that is already finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == targetClass) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 该类页面是否存活（未在关闭中）
     */
    public static boolean isActivityExistence(Class<?> targetClass) {
        for (Activity activity : activities) {
            if (activity.getClass() == targetClass && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
