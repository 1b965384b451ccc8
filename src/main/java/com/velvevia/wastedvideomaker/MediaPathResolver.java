/*
 * Turns a video uri into a file path. A content uri is looked up through the MediaStore data
 * column, and any other scheme gives the uri's own path.
 */
package com.velvevia.wastedvideomaker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path of a file: or content: uri, for ffmpeg.
 */
class MediaPathResolver {

    static String getPath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            // An empty result leaves the path null, and the caller receives null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
            cursor.close();
            return path;
        }
        return uri.getPath();
    }
}
