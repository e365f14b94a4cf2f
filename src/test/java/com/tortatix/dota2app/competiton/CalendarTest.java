/*
 * Follows the competition tab's title icon to CompetitionCalendarActivity and checks which
 * September 2015 days the server marks. It then taps days: an unmarked one raises a toast, and a
 * marked one starts CompetitionDayAgendaActivity with its date, whose fragment loads that day's
 * matches. Days are read from the CalendarManager's private MonthData by reflection and tapped at
 * the centre of their bounds.
 */
package com.tortatix.dota2app.competiton;

import static com.tortatix.dota2app.TestSupport.find;
import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talrator.calendarview.CalendarManager;
import com.talrator.calendarview.CalendarView;
import com.talrator.calendarview.model.CalendarDay;
import com.talrator.calendarview.sprite.MonthData;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.competiton.calendar.CompetitionCalendarActivity;
import com.tortatix.dota2app.competiton.calendar.CompetitionDayAgendaActivity;
import com.tortatix.dota2app.competiton.calendar.CompetitionDayAgendaFragment;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * C6: the calendar of match days and one day's agenda.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Before
    public void setUp() throws Exception {
        // No login is done for these screens.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void markedDayOpensItsAgendaAndOtherDaysSayNoMatch() throws Exception {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.btn_info).performClick();
        CompetitionTabFragment tab = find(tabs.getSupportFragmentManager(), CompetitionTabFragment.class);
        tab.getView().findViewById(R.id.title_right_out_image).performClick();
        // The click starts an activity that Robolectric records rather than launches, so the
        // calendar is built again from the recorded intent.
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CompetitionCalendarActivity.class.getName(), open.getComponent().getClassName());

        CompetitionCalendarActivity calendar = Robolectric.buildActivity(CompetitionCalendarActivity.class, open).setup().get();
        final CalendarView view = (CalendarView) calendar.findViewById(R.id.competitionCalendar);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the month request from 2015-09-08 and for the view to be laid out,
                // since the taps use day bounds taken from a drawn view.
                return requested("apiName=competition_competitionDay").contains("startDate=2015-09-08")
                        && view.getWidth() > 0;
            }
        });
        // Month 8 is September, so months count from 0; in the day list, index 7 is the 8th, which
        // matches the date sent in the intent below.
        view.getCalendarManager().setDate(2015, 8, 1);
        List<CalendarDay> september = days(view.getCalendarManager());
        assertTrue(september.get(7).isMarked() && september.get(8).isMarked());
        // The 8th and 9th are marked, but the 10th is not.
        assertFalse(september.get(9).isMarked());

        tap(view, september.get(9).getBounds());
        // The toast says there is no match that day.
        assertEquals("当天没有比赛", ShadowToast.getTextOfLatestToast());
        tap(view, september.get(7).getBounds());
        Intent day = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CompetitionDayAgendaActivity.class.getName(), day.getComponent().getClassName());
        // The day agenda receives the tapped date as competition_query_date.
        assertEquals("2015-09-08", day.getStringExtra("competition_query_date"));

        CompetitionDayAgendaActivity agenda = Robolectric.buildActivity(CompetitionDayAgendaActivity.class, day).setup().get();
        final CompetitionDayAgendaFragment list = find(agenda.getSupportFragmentManager(), CompetitionDayAgendaFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The day fragment's adapter reaches two rows once the server's answer has loaded.
                return list.getAdapter().getCount() == 2;
            }
        });
    }

    private static List<CalendarDay> days(CalendarManager manager) throws Exception {
        // contentRenderer is private, so it is read by reflection and cast to MonthData to get the
        // current month's days.
        Field field = CalendarManager.class.getDeclaredField("contentRenderer");
        field.setAccessible(true);
        return ((MonthData) field.get(manager)).getCurrentDays();
    }

    private static void tap(CalendarView view, Rect bounds) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the centre of the day's bounds, 50 ms apart, make a tap; idle then
        // runs any work the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
