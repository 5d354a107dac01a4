package com.bradevik.banyuetan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileUtils;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Converts between files and Uris: uriToFileApiQ turns a file Uri into its path or copies a
 * content Uri's data into the external cache dir, fileIsExists checks a path, and toUri wraps a
 * file in a FileProvider Uri whose authority is the package name plus ".fileprovider". The methods
 * share no state.
 */
public class FileUtil {


    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;

        // A Uri with no scheme throws here, and a scheme other than file or content returns null.
        if (Objects.requireNonNull(uri.getScheme()).equals(ContentResolver.SCHEME_FILE)) {
            file = new File(Objects.requireNonNull(uri.getPath()));
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件保存到沙盒
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                if (displayName != null) {
                    // Keeping only the last name part drops any directories in the display name,
                    // so "a/b.pdf" becomes "b.pdf" and the copy stays directly in the cache dir.
                    displayName = new File(displayName).getName();
                }
                try {
                    InputStream is = contentResolver.openInputStream(uri);
                    // The cache name puts a number from 1000 to 2000 before the display name, e.g.
                    // a random value of 0.25 gives 1250 and "1250photo.jpg", which makes it less
                    // likely that two copies with the same name overwrite each other.
                    File cache = new File(context.getExternalCacheDir().getAbsolutePath(), Math.round((Math.random() + 1) * 1000) + displayName);
                    FileOutputStream fos = new FileOutputStream(cache);
                    FileUtils.copy(is, fos);
                    // file is set only after the copy completes; if the copy throws, the method
                    // returns null.
                    file = cache;
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return file;
    }

    /**
     * A missing path and any exception raised while checking both report false.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static Uri toUri(Context context, String path) {
        File file = new File(path);
        return FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", file);
    }
}
