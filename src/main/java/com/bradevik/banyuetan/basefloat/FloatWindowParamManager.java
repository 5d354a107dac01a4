/*
 * Static helpers for overlay windows: checking the draw-over-other-apps permission, opening its
 * settings page, and building WindowManager.LayoutParams for a floating view. Callers typically
 * check the permission and jump to the settings page if it is missing, then add their view with
 * the params from getFloatLayoutParam.
 */
package com.bradevik.banyuetan.basefloat;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 悬浮窗：权限检查、跳转授权页、窗口参数。
 */
public class FloatWindowParamManager {

    /**
     * Private constructor, because only static helpers are provided.
     */
    private FloatWindowParamManager() {
    }

    /**
     * 是否有悬浮窗（显示在其他应用上层）权限
     */
    public static boolean checkPermission(Context context) {
        // Before API 23 the overlay permission is granted at install time, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 打开本应用的悬浮窗授权页
     */
    public static void tryJumpToPermissionPage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package URI opens this app's own entry instead of the full app list.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK is required when the context is not an Activity, for example an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * @param fullScreen 是否铺满屏幕，否则包裹内容
     * @param touchable  是否接收触摸，否则触摸穿透到下面的窗口
     */
    public static WindowManager.LayoutParams getFloatLayoutParam(boolean fullScreen, boolean touchable) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 TYPE_APPLICATION_OVERLAY is required for overlays; TYPE_PHONE is used
            // below that.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the window underneath; LAYOUT_NO_LIMITS lets the
        // window extend past the screen edges.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (!touchable) {
            // NOT_TOUCHABLE passes every touch through to the windows below.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        // Top-left gravity makes x and y offsets count from the top-left corner.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        if (fullScreen) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return layoutParams;
    }
}
