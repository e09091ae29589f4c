/*
 * Turns an image Uri into a file path. A file Uri gives its path directly. A document Uri is
 * looked up by its id in the external image store. Any other Uri is queried for its own data
 * column. Null comes back when the query yields no cursor or no row.
 */
package com.example.autoese.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind an image Uri that a picker returns.
 */
public class RealPathFromUriUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A media document id reads "image:42": the row of that id in the media store.
            String id = DocumentsContract.getDocumentId(uri);
            // When the id has no colon, indexOf returns -1, the substring starts at 0 and the
            // whole id is used.
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + " = ?", new String[]{id.substring(id.indexOf(':') + 1)});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and the finally block closes the cursor on both
            // outcomes.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
