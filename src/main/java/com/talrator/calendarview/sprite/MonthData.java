/*
 * Lays out three consecutive months of day cells (previous, current, next) as pixel rectangles for
 * drawing. Each month owns a pool of 31 reusable CalendarDay objects. The fill methods rewrite the
 * first N of them with text, time, flags, color and bounds, and a count field records N so the
 * getters return only those. Moving between months rotates the three pools and refills just the
 * one that fell off the edge, while the selected time and range list persist and every fill
 * consults them.
 */
package com.talrator.calendarview.sprite;

import android.content.Context;

import com.talrator.calendarview.R;
import com.talrator.calendarview.model.CalendarDay;
import com.talrator.calendarview.model.DateRangeList;
import com.talrator.calendarview.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthData {

    private List<CalendarDay> prevDays;

    private int prevCount;

    private List<CalendarDay> currentDays;

    private int currentCount;

    private List<CalendarDay> nextDays;

    private int nextCount;

    private int columnWidth;

    private int rowHeight;

    private Calendar today;

    private DateRangeList ranges;

    private int top;

    private int normalColor;

    private int specialColor;

    private CalendarDay selectedDay;

    private long selectedTime;

    public MonthData(Context context, int pageWidth, int top) {
        this.top = top;

        today = Calendar.getInstance();

        normalColor = context.getResources().getColor(R.color.arthur_calendar_text_normal);
        specialColor = context.getResources().getColor(R.color.arthur_calendar_text_special);

        // Integer division, so up to six pixels of the page width go unused.
        columnWidth = pageWidth / 7;
        rowHeight =
                context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_day_sprite_height);

        allocateDays();
    }

    /**
     * 31 per pool covers the longest month, so fills never allocate.
     */
    private void allocateDays() {
        currentDays = new ArrayList<>(31);
        prevDays = new ArrayList<>(31);
        nextDays = new ArrayList<>(31);

        for (int i = 0; i < 31; ++i) {
            CalendarDay day = new CalendarDay();
            currentDays.add(day);

            day = new CalendarDay();
            prevDays.add(day);

            day = new CalendarDay();
            nextDays.add(day);

        }
    }

    /**
     * Today and marked flags are computed only during fills, so call this again after setToday or
     * setRanges for them to show.
     */
    public void loadMonth(Calendar now) {
        fillCurrentMonth(now);
        fillPrevMonth(now);
        fillNextMonth(now);
    }

    private void fillCurrentMonth(Calendar monthCalendar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monthCalendar.getTime());
        int nCurrentDaysInMonth = DateUtils.getLastDayOfMonth(monthCalendar.getTime()).get(Calendar.DAY_OF_MONTH);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a day's column is (start - 1 +
        // i) % 7.
        int currentMonthStartDay =
                DateUtils.getFirstDayOfMonth(monthCalendar.getTime()).get(Calendar.DAY_OF_WEEK);
        currentCount = nCurrentDaysInMonth;
        // Starts one column before the first weekday; the loop advances it before use
        int left = columnWidth * (currentMonthStartDay - 1) - columnWidth;
        int top = this.top;
        for (int i = 0; i < nCurrentDaysInMonth; ++i) {
            CalendarDay day = currentDays.get(i);

            day.setText(String.valueOf(i + 1));

            // Only the day of month changes, so every day's time keeps the input's time of day.
            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            day.setTimeMillis(calendar.getTimeInMillis());

            // Uses exact millisecond equality, so a day is flagged only when the today calendar
            // carries that same time of day.
            day.setToday(day.getTimeMillis() == today.getTimeInMillis());

            // Re-applying the stored selected time keeps the selection on its date after pools are
            // rotated and refilled.
            day.setSelected(day.getTimeMillis() == selectedTime);

            updateRangeFlag(day);

            // Columns 0 and 6, Sunday and Saturday, get the special color.
            day.setTextColor(((currentMonthStartDay - 1 + i) % 7 == 0)
                    || ((currentMonthStartDay - 1 + i) % 7 == 6) ? specialColor : normalColor);

            // Example: a month starting Wednesday (DAY_OF_WEEK 4) begins with left = 2 ×
            // columnWidth, so day 1 lands at 3 × columnWidth. Day 5 has (3 + 4) % 7 = 0 and wraps
            // to column 0 of the next row. The i != 0 check keeps a Sunday first day on the first
            // row.
            if ((currentMonthStartDay - 1 + i) % 7 == 0 && i != 0) {
                left = 0;
                top += rowHeight;
            } else {
                left += columnWidth;
            }
            day.setBounds(left, top, left + columnWidth, top + rowHeight);
        }
    }

    /**
     * Same layout as the current month, but for the month before. It uses that month's own
     * starting weekday and the same top, so its grid is independent of the current month's.
     */
    private void fillPrevMonth(Calendar monthCalendar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monthCalendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        int nPrevDaysInMonth = DateUtils.getLastDayOfMonth(calendar.getTime()).get(Calendar.DAY_OF_MONTH);

        int prevMonthStartDay = DateUtils.getFirstDayOfMonth(calendar.getTime()).get(Calendar.DAY_OF_WEEK);
        prevCount = nPrevDaysInMonth;
        int left = columnWidth * (prevMonthStartDay - 1) - columnWidth;
        int top = this.top;
        for (int i = 0; i < nPrevDaysInMonth; ++i) {
            CalendarDay day = prevDays.get(i);

            day.setText(String.valueOf(i + 1));

            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            day.setTimeMillis(calendar.getTimeInMillis());

            day.setToday(day.getTimeMillis() == today.getTimeInMillis());

            day.setSelected(day.getTimeMillis() == selectedTime);

            updateRangeFlag(day);

            day.setTextColor(((prevMonthStartDay - 1 + i) % 7 == 0)
                    || ((prevMonthStartDay - 1 + i) % 7 == 6) ? specialColor : normalColor);

            if ((prevMonthStartDay - 1 + i) % 7 == 0 && i != 0) {
                left = 0;
                top += rowHeight;
            } else {
                left += columnWidth;
            }
            day.setBounds(left, top, left + columnWidth, top + rowHeight);
        }
    }

    /**
     * Mirror of fillPrevMonth for the following month.
     */
    private void fillNextMonth(Calendar monthCalendar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monthCalendar.getTime());
        calendar.add(Calendar.MONTH, 1);
        int nNextDaysInMonth = DateUtils.getLastDayOfMonth(calendar.getTime()).get(Calendar.DAY_OF_MONTH);

        int nextMonthStartDay = DateUtils.getFirstDayOfMonth(calendar.getTime()).get(Calendar.DAY_OF_WEEK);
        nextCount = nNextDaysInMonth;
        int left = columnWidth * (nextMonthStartDay - 1) - columnWidth;
        int top = this.top;
        for (int i = 0; i < nNextDaysInMonth; ++i) {
            CalendarDay day = nextDays.get(i);

            day.setText(String.valueOf(i + 1));

            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            day.setTimeMillis(calendar.getTimeInMillis());

            day.setToday(day.getTimeMillis() == today.getTimeInMillis());

            day.setSelected(day.getTimeMillis() == selectedTime);

            updateRangeFlag(day);

            day.setTextColor(((nextMonthStartDay - 1 + i) % 7 == 0)
                    || ((nextMonthStartDay - 1 + i) % 7 == 6) ? specialColor : normalColor);

            if ((nextMonthStartDay - 1 + i) % 7 == 0 && i != 0) {
                left = 0;
                top += rowHeight;
            } else {
                left += columnWidth;
            }
            day.setBounds(left, top, left + columnWidth, top + rowHeight);
        }
    }

    /**
     * The argument must be the month that is now current, because the recycled pool is refilled as
     * the month before it. The lists that become current and next keep their earlier contents, and
     * their counts rotate with them.
     */
    public void shiftToPrevMonth(Calendar calendar) {
        List<CalendarDay> tmp = nextDays;
        nextDays = currentDays;
        currentDays = prevDays;
        prevDays = tmp;

        nextCount = currentCount;
        currentCount = prevCount;

        fillPrevMonth(calendar);
    }

    /**
     * Same rotation in the other direction: the argument must be the new current month, and only
     * the new next pool is refilled.
     */
    public void shiftToNextMonth(Calendar calendar) {
        List<CalendarDay> tmp = prevDays;
        prevDays = currentDays;
        currentDays = nextDays;
        nextDays = tmp;

        prevCount = currentCount;
        currentCount = nextCount;

        fillNextMonth(calendar);
    }

    /**
     * subList gives a view over the pool, so its contents change when the pool is refilled.
     */
    public List<CalendarDay> getCurrentDays() {
        return currentDays.subList(0, currentCount);
    }

    public List<CalendarDay> getPrevDays() {
        return prevDays.subList(0, prevCount);
    }

    public List<CalendarDay> getNextDays() {
        return nextDays.subList(0, nextCount);
    }

    public void setToday(Date date) {
        today.setTime(date);
    }

    /**
     * Searches only current-month cells. A hit records the cell's time, clears the old selected
     * cell and flags the new one. A miss returns null and leaves the selection as it was.
     * Rect.contains includes the left and top edges and excludes the right and bottom.
     */
    public CalendarDay selectDayAt(int x, int y) {
        for (CalendarDay day : getCurrentDays()) {
            if (day.getBounds().contains(x, y)) {
                selectedTime = day.getTimeMillis();
                if (selectedDay != null) {
                    selectedDay.setSelected(false);
                }

                selectedDay = day;
                selectedDay.setSelected(true);
                return selectedDay;
            }
        }
        return null;
    }

    /**
     * The DateRange objects are rewritten in place, so the caller's list sees the normalized
     * values. Days already filled keep their old marked flags until the next fill.
     */
    public void setRanges(DateRangeList ranges) {
        this.ranges = ranges;
        if (this.ranges != null) {
            // Normalizes each range to [start of first day, start of the day after the last day)
            for (DateRangeList.DateRange range : this.ranges.getRanges()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(range.start);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                range.start = calendar.getTimeInMillis();

                // Example: an end at 18:30 on the 15th becomes midnight starting the 16th, so the
                // half-open test in updateRangeFlag still covers the 15th.
                calendar.setTimeInMillis(range.end);
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                range.end = calendar.getTimeInMillis();
            }
        }
    }

    /**
     * Clears the flag first so a recycled cell drops its previous month's mark. The first range
     * containing the day's time wins.
     */
    private void updateRangeFlag(CalendarDay day) {
        day.setMarked(false);
        if (ranges != null && !ranges.isEmpty()) {
            for (DateRangeList.DateRange range : ranges.getRanges()) {
                if (day.getTimeMillis() >= range.start && day.getTimeMillis() < range.end) {
                    day.setMarked(true);
                    return;
                }
            }
        }
    }
}
