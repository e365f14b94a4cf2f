/*
 * Checks that MonthData marks every calendar day a date range touches and lays the days of a month
 * out as a grid. It runs under Robolectric to get an application context.
 */
package com.talrator.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrator.calendarview.model.CalendarDay;
import com.talrator.calendarview.model.DateRangeList;
import com.talrator.calendarview.sprite.MonthData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonthDataTest {

    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field first, so minutes, seconds and milliseconds are 0 and the
        // time is in the default zone.
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void marksTheDaysOfEachRangeEndDayIncluded() {
        MonthData data = new MonthData(RuntimeEnvironment.getApplication(), 700, 0);
        DateRangeList ranges = new DateRangeList();
        // 20:00 on the 9th to 15:00 on the 10th touches two days, so both are marked although
        // neither is covered whole.
        ranges.addRange(at(2026, Calendar.MARCH, 9, 20), at(2026, Calendar.MARCH, 10, 15));
        // A one-hour range inside a single day marks just that day, the 31st.
        ranges.addRange(at(2026, Calendar.MARCH, 31, 1), at(2026, Calendar.MARCH, 31, 2));
        data.setRanges(ranges);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(at(2026, Calendar.MARCH, 1, 0));
        data.loadMonth(month);

        List<CalendarDay> days = data.getCurrentDays();
        // Index 0 holds the 1st, so days.get(d - 1) is day d, with no leading days from February.
        assertEquals("1", days.get(0).getText());
        for (int d = 1; d <= 31; d++) {
            boolean marked = d == 9 || d == 10 || d == 31;
            assertEquals("day " + d, marked, days.get(d - 1).isMarked());
        }
        // March 2026 starts on a Sunday: the 1st sits in the first column, the 8th starts row two.
        assertEquals(0, days.get(0).getBounds().left);
        assertEquals(0, days.get(7).getBounds().left);
        assertTrue(days.get(7).getBounds().top > days.get(0).getBounds().top);
    }

    @Test
    public void noRangesMarksNothing() {
        MonthData data = new MonthData(RuntimeEnvironment.getApplication(), 700, 0);
        // A null range list is accepted and leaves every day unmarked; index 13 is February 14.
        data.setRanges(null);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(at(2026, Calendar.FEBRUARY, 1, 0));
        data.loadMonth(month);
        assertFalse(data.getCurrentDays().get(13).isMarked());
    }
}
