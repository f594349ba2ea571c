/*
 * Host stand-in for the device's media provider (authority "media") under Robolectric: a run or
 * test registers it with Robolectric.setupContentProvider(MediaProvider.class, "media") and inserts
 * rows. Each kind (content://media/external/<kind>/media, kind video, audio, images) is an SQLite
 * table of the common MediaStore columns; queries honour projection, selection and sort order, and
 * a trailing id selects one row.
 */
package com.velvotor.videoparsemusic.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String kind : new String[]{"video", "audio", "images"}) {
            db.execSQL("CREATE TABLE " + kind + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                    + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String last = uri.getLastPathSegment();
        if (last.matches("\\d+")) {
            selection = "_id=" + last;
            selectionArgs = null;
        }
        return db.query(segments.get(1), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(uri.getPathSegments().get(1), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getPathSegments().get(1), values, selection, selectionArgs);
    }
}
