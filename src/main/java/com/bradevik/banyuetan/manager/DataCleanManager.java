/*
 * Measures and empties the internal and external cache directories of the app. Sizes are summed
 * recursively and the total is formatted into a KB, MB or GB string with two decimals.
 */
package com.bradevik.banyuetan.manager;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部和外部 cache 目录）的大小统计与清除。
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // counts null as 0.
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 删除目录里的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A subdirectory's children are removed first because File.delete fails on a non-empty
            // directory.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // The result of delete is ignored, so a file that cannot be removed stays where it is
            // and no error is raised.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小，如 0KB、12.5KB、3.2MB
     */
    private static String getFormatSize(double size) {
        // The long byte count arrives widened to double and each step divides by 1024: 3,355,443
        // bytes is about 3276.8 KB, then about 3.2 MB, which prints as "3.20MB".
        double kiloByte = size / 1024;
        // Anything below 1024 bytes, including an empty cache, is shown as 0KB.
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
