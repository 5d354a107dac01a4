/*
 * Logs at error and info level only when BuildConfig.LOG_DEBUG is set; the one-argument forms fall
 * back to BuildConfig.LOG_TAG.
 */
package com.bradevik.banyuetan.utils.log;

import android.util.Log;

import com.bradevik.banyuetan.BuildConfig;

/**
 * 日志工具：只有 BuildConfig.LOG_DEBUG 为 true 时才输出，默认标签是 BuildConfig.LOG_TAG。
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void e(Object msg) {
        // String.valueOf turns a null message into the text "null".
        e(BuildConfig.LOG_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        // With LOG_DEBUG off nothing is written, though the caller still builds the message
        // string.
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(Object msg) {
        i(BuildConfig.LOG_TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
