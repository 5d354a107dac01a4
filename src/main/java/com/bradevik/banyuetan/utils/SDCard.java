/*
 * Helpers for image storage: the external storage state and root, a time-based image file name,
 * and a temp folder inside the app's internal files directory.
 */
package com.bradevik.banyuetan.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SDCard {

    /**
     * The context argument is not used; only the external storage state is read.
     */
    public static boolean SDCardExist(Context context) {
        //判断是否存在SD卡
        String sDStateString = android.os.Environment.getExternalStorageState();
        return sDStateString.equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the external storage root with a trailing separator, or null when storage is not
     * mounted.
     */
    public static String getSDCardPath(Context context) {
        String path = null;
        //判断是否存在SD卡
        if (SDCardExist(context)) {
            path = android.os.Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator;// 获取外部存储目录即 SDCard
        }
        return path;
    }

    /**
     * 使用当前系统时间作为图片的名称
     *
     */
    public static String getImageName() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // Names have one-second precision, so two calls within the same second give the same name.
        return sdf.format(new Date()) + ".jpg";
    }

    /**
     * 获取图片文件的路径
     *
     * @param context 上下文
     * @return 返回文件的路径
     */
    public static String getImageFilesDir(Context context) {
        File file = new File(context.getFilesDir(), "temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

}
