/*
 * Decodes an image file scaled down to roughly fit a requested size, reading only its dimensions
 * in a first pass and its pixels in a second.
 */
package com.tortatix.dota2app.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap decodeSampledBitmap(String file, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        // The first decodeFile fills only outWidth and outHeight. inJustDecodeBounds must be reset
        // before the second call, or it returns no bitmap.
        options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);

    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Treat the longer side as the width
        if(width<=height)
        {
            int temp = width;
            width = height;
            height = temp;
        }
        // Example: a 1000x3000 image with reqWidth 800 and reqHeight 480 becomes width 3000 and
        // height 1000. round(3.75)=4 and round(2.08)=2, so the smaller factor, 2, is used.
        if (width > reqWidth || height > reqHeight) {
            final int heightRatio = Math.round((float)width / (float)reqWidth);
            final int widthRatio = Math.round((float) height/ (float) reqHeight);
            inSampleSize = heightRatio<widthRatio?heightRatio:widthRatio;
        }
        return inSampleSize;
    }
}
