/*
 * Builds a view Intent that hands a local PDF to another app. The path is turned into a Uri by
 * FileUtil with the application context, and read access is granted.
 */
package com.bradevik.banyuetan.utils;

import android.content.Intent;
import android.net.Uri;

import com.bradevik.banyuetan.application.MyApp;

/**
 * 调用系统中其他应用打开文件
 */
public class OpenFileWayUtils {

    /**
     * 打开 PDF 文件的 Intent
     *
     * @param filePath 本地文件绝对路径
     */
    public static Intent getPdfFileIntent(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the Intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileUtil.toUri(MyApp.getApplication(), filePath);
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }
}
