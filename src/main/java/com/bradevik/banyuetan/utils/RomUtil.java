/*
 * Detects Huawei EMUI, Honor and vivo devices by combining a reflective read of hidden system
 * properties with case-insensitive checks of the manufacturer and brand strings from Build.
 */
package com.bradevik.banyuetan.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机厂商系统（华为 EMUI、荣耀、vivo）
 */
public class RomUtil {

    /**
     * 是否华为 EMUI 系统
     */
    public static boolean isEmui() {
        // Either a non-empty EMUI version property or a HUAWEI manufacturer is enough to return
        // true.
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"))
                || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否荣耀手机
     */
    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(Build.BRAND) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否 vivo 手机
     */
    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version"))
                || "VIVO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 读取系统属性，取不到时返回空串
     */
    private static String getProp(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure,
            // such as a missing class or method, falls to the catch and yields an empty string,
            // which the callers treat as absent.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
