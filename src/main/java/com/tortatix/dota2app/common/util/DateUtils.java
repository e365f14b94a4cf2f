/*
 * Converts between date text and epoch milliseconds. Each call builds its own SimpleDateFormat in
 * Locale.CHINA, so no formatter instance is shared between threads. Text that can't be read gives
 * 0.
 */
package com.tortatix.dota2app.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Date and time run together with no separator. Text is read in the device's default time
     * zone, so the same text gives different milliseconds in different zones.
     */
    private static final String CHINESE_DATE_TIME_PATTERN = "yyyy年MM月dd日HHmm";

    /**
     * A match start such as "2015年09月08日" + "19" + "30" in milliseconds, 0 when it can't be read.
     */
    public static long parseChineseDateTime(String dateTime) {
        return parse(CHINESE_DATE_TIME_PATTERN, dateTime);
    }

    /**
     * A day such as "2015-09-08" in milliseconds (its midnight), 0 when it can't be read.
     */
    public static long parseDate(String date) {
        return parse(DATE_PATTERN, date);
    }

    /**
     * The day of the given time as "2015-09-08".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(time));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
