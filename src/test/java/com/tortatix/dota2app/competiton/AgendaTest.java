/*
 * Robolectric tests of the agenda list in the competition tab, run against the local server as a
 * logged-in user. setUp opens MainTabActivity, switches tab, finds the AgendaListFragment and its
 * pull list, and waits for the first three rows; the tests share those fields and the count()
 * poll. One test pages through dated rows, checks the empty last page and sets a match reminder
 * through the status chip's dialog. The other switches filter modes and checks that paging is
 * turned off while a filter is active.
 */
package com.tortatix.dota2app.competiton;

import static com.tortatix.dota2app.TestSupport.find;
import static com.tortatix.dota2app.TestSupport.findView;
import static com.tortatix.dota2app.TestSupport.lastPosted;
import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.competiton.CompetitionSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.competiton.agenda.AgendaListFragment;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * C1: the agenda tab of the competition tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    private MainTabActivity activity;
    private AgendaListFragment agenda;
    private PullToRefreshListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // This click shows the tab that holds the AgendaListFragment, which find then gets from
        // the support fragment manager.
        activity.findViewById(R.id.btn_info).performClick();
        agenda = find(activity.getSupportFragmentManager(), AgendaListFragment.class);
        list = (PullToRefreshListView) agenda.getView().findViewById(R.id.pull_list);
        // The first page is one date header and two matches, rows 0 to 2.
        waitFor(count(3));
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void datedPagesAndAMatchReminderSetThroughAlarmReminder() throws Exception {
        ListView rows = list.getRefreshableView();
        assertEquals(Arrays.asList("2015年09月08日"), rowTexts(rows.getAdapter(), 0, rows));
        assertEquals(Arrays.asList("19:30 国际邀请赛 BO3", "LGD", "2 : 1", "已结束", "EHOME"),
                rowTexts(rows.getAdapter(), 1, rows));
        assertTrue(rowTexts(rows.getAdapter(), 2, rows).contains("提醒"));
        // a date header opens nothing
        shadowOf(activity).clearNextStartedActivities();
        rows.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The agenda request must carry the logged-in user's id.
        assertTrue(requested("/carry6/competition/agenda?").contains("userid=173001"));

        // pulling up appends the next page under its own date header
        Method reachedEnd = PullToRefreshBase.class.getDeclaredMethod("onReachedEnd");
        reachedEnd.setAccessible(true);
        reachedEnd.invoke(list);
        // The next page adds its date header and one match, taking the count from 3 to 5.
        waitFor(count(5));
        assertEquals(Arrays.asList("2015年09月09日"), rowTexts(rows.getAdapter(), 3, rows));
        assertTrue(rowTexts(rows.getAdapter(), 4, rows).contains("已提醒"));

        // an empty page after the last keeps the rows on screen and says there is no more
        TestSupport.resetApp(ToastManager.class);
        reachedEnd.invoke(list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The empty page shows no retry view and leaves all five rows in place.
        assertFalse(agenda.getLoadingHelper().isRetryViewVisible());
        assertEquals(5, rows.getAdapter().getCount());

        // the chip of a match not started offers 5/15/30 minutes; 15 is sent as strategy 2
        final TextView chip = (TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.status);
        chip.performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the dialog is the 15-minute choice.
        shadowOf(choices).clickOnItem(1);
        // The chip only changes after the setAlert post returns, so this polls for it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已提醒".equals(chip.getText().toString());
            }
        });
        String form = lastPosted("/api/match/setAlert");
        // The posted form must name the user, the match (oid 102), the type, strategy 2 for 15
        // minutes, and operType 1.
        for (String field : new String[]{"userid=173001", "oid=102", "type=1", "strategy=2", "operType=1"}) {
            assertTrue(form, form.contains(field));
        }
    }

    @Test
    public void filterModesAskForTheirDaysWithoutPaging() throws Exception {
        RelativeLayout content = (RelativeLayout) list.getParent();
        // The filter button is taken as the last child of the list's parent layout, so this
        // depends on the layout's child order.
        content.getChildAt(content.getChildCount() - 1).performClick();
        pickFilter(1);
        waitFor(count(2));
        // With a filter active, only pull-from-start is allowed, so no next page can be asked for.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        assertTrue(requested("/api/match/filter?").contains("filterType=1"));

        content.getChildAt(content.getChildCount() - 1).performClick();
        pickFilter(0);
        waitFor(count(3));
        // Filter 0 brings back the three-row agenda and paging in both directions.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
    }

    private void pickFilter(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The options are the first ListView found in the latest dialog's window.
        ListView options = findView(dialog.getWindow().getDecorView(), ListView.class);
        // A real row view is passed, so the click listener gets the same view a tap would give it.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    private Callable<Boolean> count(final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The count must match exactly, so a wait ends only once a load gives precisely
                // that many rows.
                return list.getRefreshableView().getAdapter() != null
                        && list.getRefreshableView().getAdapter().getCount() == rows;
            }
        };
    }
}
