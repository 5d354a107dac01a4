/*
 * Saves bitmaps as JPEG files in the app picture directory and registers them with the system
 * gallery. It also converts between file paths and MediaStore image content Uris in both
 * directions. FileInfo carries a saved file's path, name and size back to the caller.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bradevik.banyuetan.application.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片文件的保存与路径、Uri 转换
 */
public class PhotoBitmapUtils {

    /**
     * 保存图片后的文件信息
     */
    public static class FileInfo {
        public final String path;
        public final String name;
        /**
         * Size in bytes from File.length, read after the file was written and closed.
         */
        public final long size;

        public FileInfo(String path, String name, long size) {
            this.path = path;
            this.name = name;
            this.size = size;
        }

        @Override
        public String toString() {
            return "FileInfo{path='" + path + "', name='" + name + "', size=" + size + "}";
        }
    }

    /**
     * 图片保存目录（应用的外部图片目录）
     */
    public static String getPictureDir() {
        File dir = MyApp.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so a Pictures
        // folder under the internal files directory is used instead.
        if (dir == null) {
            dir = new File(MyApp.getApplication().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 以当前时间生成图片文件名
     */
    public static String getPhotoFilename() {
        // The resolution is one second, so two calls within the same second return the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /**
     * 把图片以 JPEG 保存到文件并加入系统相册，失败返回 null
     */
    public static FileInfo savePictureReturnFileInfo(Activity activity, Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, keeping the most detail at the largest file
            // size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream on both the success path and the IOException
            // path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // A failure to register with the gallery is only logged and does not change the
            // returned FileInfo.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The length is read after the stream is closed, so it covers the complete file.
        return new FileInfo(file.getAbsolutePath(), file.getName(), file.length());
    }

    /**
     * content:// 转为文件绝对路径；本身就是文件路径的原样返回
     */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver contentResolver) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path and returned unchanged.
        if (scheme == null) {
            return uri.toString();
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other schemes, such as content, are resolved by reading the DATA column; null is
        // returned when the provider gives no cursor or no row.
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider does not expose the DATA column.
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return filePath;
    }

    /**
     * 文件绝对路径转为相册的 content:// Uri，相册中没有时先登记
     */
    public static Uri getImageContentUri(Activity activity, String filePath) {
        ContentResolver resolver = activity.getContentResolver();
        // Looks for a gallery row whose DATA equals this exact path; its _ID is appended to the
        // images collection Uri.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{filePath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
            } finally {
                // The finally block also closes the cursor on the early return above.
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        Uri uri = null;
        try {
            // insert may also return null, which leads to the same file Uri fallback as an
            // exception.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
            // Android 10 起不能按 _data 登记（Mutation of _data is not allowed），用文件 Uri
        }
        return uri != null ? uri : Uri.fromFile(new File(filePath));
    }
}
