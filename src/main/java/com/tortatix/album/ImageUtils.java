/*
 * Static helpers that convert dp to pixels, build an MD5 hex name from any serializable object,
 * and choose the directory where ImageCache stores its disk copies.
 */
package com.tortatix.album;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUtils {
    /**
     * Convert Dp to Pixel
     */
    public static int dpToPx(Context context, float dp){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5
        // + 0.5 = 17 px.
        return (int)(dp * metrics.density + 0.5f);
    }

    public static String md5Hash(Object object) {
        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        // The digest is taken over the Java serialization of the object, not over its text. Equal
        // strings still always give the same name.
        byte[] hash = m.digest(serialize(object));

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, so the result is always 32 lowercase hex
            // characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static byte[] serialize(Object object)  {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();
            bytes = baos.toByteArray();
            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when serialization fails with an IOException, for example for an object that is not
        // Serializable.
        return bytes;
    }

    public static String getCacheDirectory(Context context) {
        String dir;

        // Uses external storage when it is mounted, otherwise the app's internal files directory.
        if (isSdCardMounted()) {
            dir = Environment.getExternalStorageDirectory()
                    + "/dota2app" + "/image";
        } else {
            dir = context.getFilesDir().getPath();
        }

        // A trailing slash is guaranteed, so callers can append a file name directly.
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }

        return dir;
    }

    /**
     * SD card is mounted
     *
     * @return true SD card is mounted false SD card is not mounted
     */
    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
