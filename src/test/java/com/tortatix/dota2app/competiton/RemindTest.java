/*
 * Tests the reminder flow starting with no saved session. Tapping the bell on the competition tab
 * first starts the login screen. Only after a login result is delivered does it start the reminder
 * activity. The test waits for one match reminder, cancels it through the confirm dialog, and
 * checks both the posted form and the list asking again. It then cancels an event reminder and
 * reads the team row's record. Order matters: the login is saved before the result is delivered,
 * and the event and team fragments are marked visible before their counts are awaited.
 */
package com.tortatix.dota2app.competiton;

import static com.tortatix.dota2app.TestSupport.find;
import static com.tortatix.dota2app.TestSupport.lastPosted;
import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.competiton.CompetitionSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.competiton.remind.MyRemindActivity;
import com.tortatix.dota2app.competiton.remind.RemindCompetitionFragment;
import com.tortatix.dota2app.competiton.remind.RemindEventFragment;
import com.tortatix.dota2app.competiton.remind.RemindTeamFragment;
import com.tortatix.dota2app.person.LoginActivity;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * C7: my reminders (matches, events, teams) and cancelling one.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.session("userId", "", "user173Id", ""); // no saved session, as after a logout
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void bellLogsInFirstThenListsRemindersAndCancelsOne() throws Exception {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.btn_info).performClick();
        CompetitionTabFragment tab = find(tabs.getSupportFragmentManager(), CompetitionTabFragment.class);
        // title_right_out_image2 is the bell in the tab's title bar; with no session, clicking it
        // starts LoginActivity instead of the reminder screen.
        tab.getView().findViewById(R.id.title_right_out_image2).performClick();
        Intent login = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login is saved before result code 100 is delivered, so when the tab handles that
        // result the session is there and it goes on to start MyRemindActivity.
        TestSupport.login();
        shadowOf(tabs).receiveResult(login, 100, null);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MyRemindActivity.class.getName(), open.getComponent().getClassName());

        MyRemindActivity remind = Robolectric.buildActivity(MyRemindActivity.class, open).setup().get();
        final RemindCompetitionFragment matches = find(remind.getSupportFragmentManager(), RemindCompetitionFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return matches.getAdapter().getCount() == 1;
            }
        });
        // The reminder list is requested for the logged-in user's id.
        assertTrue(requested("/api/match/myAlert?").contains("userid=173001"));
        ListView rows = matches.getListView().getRefreshableView();
        int row = rows.getHeaderViewsCount();
        // The chip is taken from the first data row, which sits after any header views.
        TextView chip = (TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.status);
        assertEquals("已提醒", chip.getText().toString());

        // before is the request count just before the cancel; the wait below needs at least two
        // more requests, the setAlert post and the re-query of myAlert.
        final int before = ContentServer.requested().size();
        chip.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the dialog's positive button confirms the cancel, and only this sends the
        // setAlert post.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the cancel is posted, then the list asks again on REFRESH_ALARM_STATUS
                return ContentServer.requested().size() > before + 1
                        && requested("/api/match/").contains("myAlert");
            }
        });
        // The match cancel has to post oid 103 together with operType=2 and type=1.
        String form = lastPosted("/api/match/setAlert");
        assertTrue(form, form.contains("oid=103") && form.contains("operType=2") && form.contains("type=1"));

        final RemindEventFragment events = find(remind.getSupportFragmentManager(), RemindEventFragment.class);
        final RemindTeamFragment teams = find(remind.getSupportFragmentManager(), RemindTeamFragment.class);
        // The event and team fragments are marked visible before the test waits on their adapters.
        events.setUserVisibleHint(true);
        teams.setUserVisibleHint(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.getAdapter().getCount() == 1 && teams.getAdapter().getCount() == 1;
            }
        });
        // an event reminder is cancelled by its event id
        ListView eventRows = events.getListView().getRefreshableView();
        // The remind view in the first event row opens the same kind of confirm dialog as the
        // match chip.
        eventRows.getAdapter().getView(eventRows.getHeaderViewsCount(), null, eventRows).findViewById(R.id.remind).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits for a type=2 post, so the earlier type=1 match cancel can't
                // satisfy this check.
                return lastPosted("/api/match/setAlert").contains("type=2");
            }
        });
        // Splitting the form on "&" checks oid=1 as a whole field, so "oid=103" from the match
        // cancel or "oid=10" can't match by prefix.
        assertTrue(Arrays.asList(lastPosted("/api/match/setAlert").split("&")).contains("oid=1"));
        ListView teamRows = teams.getListView().getRefreshableView();
        // The team row shows the team's win-draw-loss record as a single text.
        assertTrue(rowTexts(teamRows.getAdapter(), teamRows.getHeaderViewsCount(), teamRows).contains("10胜-2平-3负"));
    }
}
