/*
 * Host stand-in for the device's media provider (authority "media") under Robolectric: a run or
 * test registers it with Robolectric.setupContentProvider(MediaProvider.class, "media") and inserts
 * rows. Rows live in memory per uri (e.g. MediaStore.Video.Media.EXTERNAL_CONTENT_URI), each given
 * an _id. A query returns the projected columns in the sort order "column [ASC|DESC]"; a trailing
 * id selects that row; other selections are not supported. Plain Java, so that it runs on every
 * host (Robolectric's native SQLite is not built for every one).
 */
package com.velvotor.videoparsemusic.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private final Map<Uri, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (selection != null) {
            throw new UnsupportedOperationException("selection " + selection);
        }
        String id = uri.getLastPathSegment();
        boolean one = id.matches("\\d+");
        List<ContentValues> rows = new ArrayList<>();
        String path = uri.toString();
        for (ContentValues row : table(one ? Uri.parse(path.substring(0, path.lastIndexOf('/'))) : uri)) {
            if (!one || id.equals(row.getAsString("_id"))) {
                rows.add(row);
            }
        }
        if (sortOrder != null) {
            final String[] order = sortOrder.trim().split("\\s+");
            final int sign = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            Collections.sort(rows, new Comparator<ContentValues>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(ContentValues a, ContentValues b) {
                    return sign * ((Comparable<Object>) a.get(order[0])).compareTo(b.get(order[0]));
                }
            });
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> table = table(uri);
        ContentValues row = new ContentValues(values);
        row.put("_id", (long) table.size() + 1);
        table.add(row);
        return ContentUris.withAppendedId(uri, table.size());
    }

    private List<ContentValues> table(Uri uri) {
        if (!tables.containsKey(uri)) {
            tables.put(uri, new ArrayList<ContentValues>());
        }
        return tables.get(uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
