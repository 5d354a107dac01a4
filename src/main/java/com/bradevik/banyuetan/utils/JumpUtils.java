/*
 * Starts activities through overloads that build an explicit Intent and copy arguments into its
 * extras with putValue. The Intent is then launched through start, which adds the new-task flag
 * for non-activity contexts and can finish the caller, or launched for a result. It also checks
 * for a logged-in user and opens the support web page.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.NormalWebActivity;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转工具
 * <p>
 * 传参方式：Bundle 与 Map 里的每一项都平铺放进 Intent 的 extras，
 * 目标页面直接用 getIntent().getXxxExtra(名称) 读取；单个 key/value 则按 value 的类型放入。
 * 最后一个 boolean 参数 isFinish 表示跳转后是否关闭当前页面。
 */
public class JumpUtils {

    /**
     * invokeActivity 未指定请求码时使用的默认请求码，调用页在 onActivityResult 里按它判断
     */
    public static final int REQUEST_CODE = 289;

    /**
     * 客服页面（资源服务器上的相对路径）
     */
    private static final String KEFU_PATH = "source/notice/kefu.html";

    public static void goNext(Context context, Class<?> cls) {
        goNext(context, cls, false);
    }

    public static void goNext(Context context, Class<?> cls, boolean isFinish) {
        start(context, new Intent(context, cls), isFinish);
    }

    public static void goNext(Context context, Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(context, cls);
        // The key is null because a Bundle is merged whole and its own keys name the extras.
        putValue(intent, null, bundle);
        start(context, intent, isFinish);
    }

    public static void goNext(Context context, Class<?> cls, Map<String, ?> map, boolean isFinish) {
        Intent intent = new Intent(context, cls);
        // Map keys become extra names through String.valueOf, so a null key becomes the string
        // "null".
        putValue(intent, null, map);
        start(context, intent, isFinish);
    }

    /**
     * @param key   参数名（value 为 Bundle 或 Map 时只是名称，内容平铺放入）
     * @param value Bundle、Map 或单个值（int、String 等），可为 null
     */
    public static void goNext(Context context, Class<?> cls, String key, Object value, boolean isFinish) {
        Intent intent = new Intent(context, cls);
        putValue(intent, key, value);
        start(context, intent, isFinish);
    }

    /**
     * 以默认请求码 {@link #REQUEST_CODE} 打开页面并等待返回结果
     */
    public static void invokeActivity(Activity activity, Class<?> cls) {
        // With a null value putValue adds nothing, so the page opens with no extras.
        invokeActivity(activity, cls, null, null, REQUEST_CODE);
    }

    public static void invokeActivity(Activity activity, Class<?> cls, String key, Object value) {
        invokeActivity(activity, cls, key, value, REQUEST_CODE);
    }

    public static void invokeActivity(Activity activity, Class<?> cls, String key, Object value, int requestCode) {
        Intent intent = new Intent(activity, cls);
        putValue(intent, key, value);
        // Needs an Activity because the result returns to the calling activity's onActivityResult
        // with this request code.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断用户是否已登录，未登录时提示并跳转到登录页
     *
     * @param isFinish 跳转登录页后是否关闭当前页面
     */
    public static boolean isUserLogin(Context context, boolean isFinish) {
        // Login is judged only by UserManager returning non-null user info; otherwise the login
        // page opens, and isFinish also closes the calling page.
        if (UserManager.Instance().getUserInfo() != null) {
            return true;
        }
        UIHelper.showToast("请先登录");
        goNext(context, LoginActivity.class, isFinish);
        return false;
    }

    /**
     * 联系客服：打开资源服务器上的客服页面
     */
    public static void goKeFU(Activity activity) {
        Map<String, String> map = new HashMap<>();
        // The base URL and the relative path are joined directly, so the base must end with a
        // slash.
        map.put("webUrl", ApiConfig.getResourceBaseUrl() + KEFU_PATH);
        map.put("title", "在线客服");
        goNext(activity, NormalWebActivity.class, map, false);
    }

    private static void start(Context context, Intent intent, boolean isFinish) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // A finish request is ignored for non-activity contexts, as there is no page to close.
        if (isFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 按值的类型放入 Intent，Bundle 与 Map 的内容逐项平铺
     */
    private static void putValue(Intent intent, String key, Object value) {
        if (value == null) {
            return;
        }
        // Bundle and Map are checked before the key, so their contents are added even when key is
        // null.
        if (value instanceof Bundle) {
            intent.putExtras((Bundle) value);
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Recursion sends each entry through the same type dispatch; a nested Map is
                // flattened into the same extras, and later keys overwrite earlier ones.
                putValue(intent, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (key == null) {
            // A single value without a name has nowhere to go and is dropped.
            return;
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            // Unboxing picks the primitive putExtra overload, so the target reads the value with
            // getIntExtra.
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Short) {
            intent.putExtra(key, (short) (Short) value);
        } else if (value instanceof Byte) {
            intent.putExtra(key, (byte) (Byte) value);
        } else if (value instanceof Character) {
            intent.putExtra(key, (char) (Character) value);
        } else if (value instanceof CharSequence) {
            // CharSequence is tested after String so a String keeps the String overload;
            // Parcelable is likewise tried before Serializable.
            intent.putExtra(key, (CharSequence) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // Any other object is stored as its String.valueOf text.
            intent.putExtra(key, String.valueOf(value));
        }
    }
}
