/*
 * Both helpers return a new Calendar moved to the first or last day of the given date's month,
 * keeping its time of day.
 */
package com.talrator.calendarview.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Calendar getFirstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moving back by the day of month minus one lands on day 1; for example, day 17 moves back
        // 16 days.
        calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DATE));
        return calendar;
    }

    public static Calendar getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        // The month add clamps: day 31 of a 31-day month followed by a 28-day month becomes day
        // 28, and going back 28 days returns to day 31.
        calendar.add(Calendar.DATE, -calendar.get(Calendar.DATE));
        return calendar;
    }
}
