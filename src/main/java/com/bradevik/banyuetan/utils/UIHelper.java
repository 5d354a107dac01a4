/*
 * Collects view helpers: toasts shown through the application context, status bar height lookup
 * with matching spacer views, version name lookup, hiding the soft keyboard, and opening the app's
 * system settings page. createStatusView pairs with getStatusBarHeight to fill the area under a
 * transparent status bar.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.bradevik.banyuetan.application.MyApp;

/**
 * 界面相关的通用方法：提示、状态栏、软键盘、版本号、系统设置页
 */
public class UIHelper {

    /**
     * 弹出提示。调用处不带 Context，统一使用 Application 的 Context 交给 ToastUtils 显示
     */
    public static void showToast(String message) {
        // Falls back to MyApp.getApplication() when the static mContext has not been set yet.
        Context context = MyApp.mContext != null ? MyApp.mContext : MyApp.getApplication();
        ToastUtils.show(context, message);
    }

    /**
     * 获取状态栏高度（px），取不到时返回 0
     */
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the platform dimen is not found, which leads to the 0
        // result.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 生成一个与状态栏等高的色块，用于沉浸式状态栏时放在布局顶部
     *
     * @param color 色块颜色
     */
    public static View createStatusView(Activity activity, int color) {
        // The height comes from getStatusBarHeight, so on a device without the dimen the view is 0
        // px tall.
        return createStatusView(activity, getStatusBarHeight(activity), color);
    }

    /**
     * 生成一个指定高度的状态栏色块
     *
     * @param statusBarHeight 高度（px）
     * @param color           色块颜色
     */
    public static View createStatusView(Activity activity, int statusBarHeight, int color) {
        View statusView = new View(activity);
        // These are LinearLayout params, so the view is meant for a LinearLayout parent; its width
        // fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(color);
        return statusView;
    }

    /**
     * 获取应用版本名称，取不到时返回 null
     */
    public static String getVersionName(PackageManager packageManager, String packageName) {
        try {
            // Flags 0 asks for basic package info only; an unknown package name is logged and
            // gives null.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // With nothing focused, the decor view's token still identifies the window, so the
        // keyboard can be dismissed either way.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开本应用的系统设置页（用于手动开启权限）
     */
    public static void startSetting(Activity activity) {
        // The package URI selects this app's details page, where permissions are then changed by
        // hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
