/*
 * Decodes images at a reduced size through BitmapUtils, and writes bitmaps to uniquely named files
 * in a cache subfolder through FileUtil.writeBitmap.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class ImageCompressor {

    /**
     * The image decoded no larger than needed for the given width and height.
     */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        return BitmapUtils.decodeSampledBitmap(path, height, width);
    }

    /**
     * Writes the bitmap in the given format and quality to a new file under the cache folder's
     * dota2app/image/ (the folder PublishFeedbackActivity deletes from) and returns its path;
     * null when it can't be written.
     */
    public static String compressToFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, Context context) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "dota2app/image");
        // The result of mkdirs is ignored. If the folder can't be made, the write below fails and
        // gives null.
        dir.mkdirs();
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        // The time together with the bitmap's hash code keeps apart two different bitmaps written
        // in the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + "_" + bitmap.hashCode() + suffix);
        return FileUtil.writeBitmap(bitmap, file, format, quality);
    }
}
