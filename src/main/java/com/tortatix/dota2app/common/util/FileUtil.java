/*
 * File helpers: naming cached video segments, deleting and sizing files, resolving a Uri to a
 * path, opening assets, and writing bitmaps. saveImage here, and the image helpers in other
 * classes, all end in writeBitmap, which turns any write failure into a null path.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The name of a video's i-th cached segment, e.g. "v1_0.ts", as VideoCompleteFragment plays it.
     */
    public static String buildTsFileName(String vid, int index) {
        return vid + "_" + index + ".ts";
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile is checked first, so a directory or a missing path is left alone and gives false.
        return file.isFile() && file.delete();
    }

    /**
     * The file's length in bytes, 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * The file path behind a file:// or content:// Uri, null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path; only other schemes are sent to the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks for the single MediaStore DATA column, which is read below as column 0.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The cursor is closed in finally, even when moveToFirst or getString throws. An empty
        // result gives null.
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The asset opened for reading, null when it is missing.
     */
    public static InputStream openAssetStream(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Saves the bitmap as a PNG in the app's cache folder and returns its path; null when it
     * can't be written. The one name for this (FriendPKFragment's saveScreenshot was renamed to it).
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The millisecond time in the name keeps successive saves in separate files in the cache
        // folder.
        File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        // The PNG format ignores the quality value.
        return writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Writes the bitmap to file in the given format and quality and returns its path; null when it
     * can't be written.
     */
    public static String writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, quality, out);
            } finally {
                // close runs in finally, so the stream is released even when compress throws. An
                // IOException from close also ends in a null result.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
