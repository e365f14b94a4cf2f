/*
 * Wraps a number or a string in single quotes; for example, 5 becomes '5'.
 */
package com.tortatix.dota2app.download.callback.file;

public class QuoteUtils {

    public static String quote(int number) {
        return "'" + number + "'";
    }

    public static String quote(String string) {
        return "'" + string + "'";
    }
}
