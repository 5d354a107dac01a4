/*
 * Serves MediaStore queries from a memory-only SQLite table named files, registered under the
 * media authority. install creates the provider through Robolectric, which calls onCreate to build
 * the table, then adds each PNG already in the folder. add reads only each picture's size and
 * inserts one row, returning a content URI that ends in the row id. Both query forms end in
 * select, which builds SQL from the projection, an id at the end of the URI, the selection, the
 * order and the limit. openFile looks up that id and opens the file on disk. Writes through the
 * resolver change nothing.
 */
package com.bradevik.banyuetan.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * The phone's media store (authority {@code media}), as the system keeps it: a table of the pictures in one folder of
 * the phone, answering the gallery's queries with its SQL (selection, order, "N offset M" limits) and opening the
 * files. The host puts its screenshots there ({@code shot}); a gallery in the app (PictureSelector) then lists them.
 */
public class DeviceMedia extends ContentProvider {

    /**
     * Made in onCreate and closed by shutdown; its rows exist only while this provider lives.
     */
    private SQLiteDatabase db;
    /**
     * Set by install after the provider is built, so it is null until then.
     */
    private File folder;

    /** Registers the store for the phone, holding the pictures already in the folder. */
    static DeviceMedia install(File folder) {
        DeviceMedia media = Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        media.folder = folder;
        // listFiles gives null when the folder does not exist or cannot be read, hence the check
        // below.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".png"));
        if (files != null) {
            // Sorting by path makes the row ids follow file-name order.
            Arrays.sort(files);
            for (File f : files) media.add(f);
        }
        return media;
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database held in memory only, and a new, empty one for every
        // provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, width INTEGER, height INTEGER, _size INTEGER, duration INTEGER,"
                + " orientation INTEGER, bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
        return true;
    }

    /** The folder new pictures go to. */
    File folder() {
        // Made on demand, so a screenshot can be written even when the folder did not exist at
        // install.
        folder.mkdirs();
        return folder;
    }

    /** Adds a PNG of the folder, as the media scanner does when a picture is saved. */
    Uri add(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds only the PNG header is read, filling o.outWidth and o.outHeight;
        // no bitmap is made.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        // Seconds since the epoch for date_added and date_modified; datetaken below keeps
        // milliseconds.
        long now = f.lastModified() / 1000;
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("title", f.getName().replaceFirst("\\.png$", ""));
        v.put("mime_type", "image/png");
        v.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        v.put("width", o.outWidth);
        v.put("height", o.outHeight);
        v.put("_size", f.length());
        v.put("duration", 0);
        v.put("orientation", 0);
        // Every file of one parent folder gets the same hash of that folder's path, so the gallery
        // groups them as one album.
        v.put("bucket_id", f.getParentFile().getAbsolutePath().hashCode());
        v.put("bucket_display_name", f.getParentFile().getName());
        v.put("relative_path", "Pictures/" + f.getParentFile().getName() + "/");
        v.put("date_added", now);
        v.put("date_modified", now);
        v.put("datetaken", f.lastModified());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("files", null, v));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        // Bundle.EMPTY gives null for every key, so a query without arguments selects all rows in
        // table order.
        if (args == null) args = Bundle.EMPTY;
        return select(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return select(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] args, String order, String limit) {
        // The projection names go into the SQL as given; a null projection selects every column.
        // WHERE 1 is always true, so each condition below can start with AND.
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(projection == null ? "*" : String.join(", ", projection)).append(" FROM files WHERE 1");
        long id = idOf(uri);
        if (id >= 0) {
            sql.append(" AND _id = ?");
            // The id's placeholder comes first in the SQL, so its value must be the first
            // argument, ahead of the caller's selection arguments.
            String[] all = new String[1 + (args == null ? 0 : args.length)];
            all[0] = String.valueOf(id);
            if (args != null) System.arraycopy(args, 0, all, 1, args.length);
            args = all;
        }
        // The caller's selection is wrapped in parentheses so that an OR inside it stays under the
        // AND on the id.
        if (selection != null && !selection.isEmpty()) sql.append(" AND (").append(selection).append(')');
        if (order != null && !order.isEmpty()) sql.append(" ORDER BY ").append(order);
        // The limit text goes in as written, so a gallery's "20 offset 40" becomes LIMIT 20 offset
        // 40.
        if (limit != null && !limit.isEmpty()) sql.append(" LIMIT ").append(limit);
        return db.rawQuery(sql.toString(), args);
    }

    /** The row a URI names (…/media/12), or -1 for a whole table. */
    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A URI without an id asks for _id = -1, which matches no row, so the call ends in
        // FileNotFoundException.
        try (Cursor c = db.rawQuery("SELECT _data FROM files WHERE _id = ?", new String[]{String.valueOf(idOf(uri))})) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            // parseMode turns mode text such as r or rw into descriptor flags; the file opened is
            // the path stored in _data.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        // Every row is a PNG, so a URI naming one row has that type; a table URI has none.
        return idOf(uri) >= 0 ? "image/png" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
