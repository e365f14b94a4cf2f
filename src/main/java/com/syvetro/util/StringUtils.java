/*
 * String helpers: emptiness tests, MD5 hex through Md5Utils, and reading a whole stream into a
 * UTF-8 string.
 */
package com.syvetro.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" and a string of whitespace only.
     */
    public static boolean isBlank(String str) {
        // trim removes every character up to U+0020, so tabs and newlines also count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * The lower-case hex MD5 of the string, as used for request signatures.
     */
    public static String encode(String str) {
        return Md5Utils.getMd5(str);
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String streamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closed in finally, so the stream is released even when a read throws.
            is.close();
        }
        // The bytes are decoded once, after all of them are gathered, so a multi-byte character
        // split across two 4096-byte reads stays intact.
        return out.toString("UTF-8");
    }
}
