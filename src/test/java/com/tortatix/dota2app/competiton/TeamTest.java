/*
 * Tests the team screens. It opens the hot teams grid on the competition tab, clicks the first
 * team and builds that team's page from the intent the click started. It then checks the header
 * record and five tabs, the profile's record, radar chart and grid, and the first rows of the
 * schedule, BP and member lists. rows gives waitFor a check that looks a fragment's list up again
 * each time it runs. list finds the ListView inside a fragment's pull-to-refresh view but does not
 * wait. Each test has a fresh server and a logged-in user.
 */
package com.tortatix.dota2app.competiton;

import static com.tortatix.dota2app.TestSupport.find;
import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.competiton.CompetitionSteps.find;
import static com.tortatix.dota2app.competiton.CompetitionSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.mikephil.charting.charts.RadarChart;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.competiton.teamorplayer.TeamActivity;
import com.tortatix.dota2app.competiton.teamorplayer.TeamBPFragment;
import com.tortatix.dota2app.competiton.teamorplayer.TeamListItemFragment;
import com.tortatix.dota2app.competiton.teamorplayer.TeamMemberFragment;
import com.tortatix.dota2app.competiton.teamorplayer.TeamOrPlayerProfileFragment;
import com.tortatix.dota2app.competiton.teamorplayer.TeamScheduleFragment;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * C4: the team lists and a team's page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void hotTeamOpensItsPageWithEveryTab() throws Exception {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.btn_info).performClick();
        CompetitionTabFragment tab = find(tabs.getSupportFragmentManager(), CompetitionTabFragment.class);
        tab.scrollToTitle("战队");
        // The four-argument find picks the team list fragment whose "title" argument is the hot
        // list's title.
        TeamListItemFragment hot = find(tab.getChildFragmentManager(), TeamListItemFragment.class, "title", "热门");
        final GridView grid = hot.gridView;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 5;
            }
        });
        // Five teams in four columns lay out as two grid rows, the second holding a single cell.
        assertEquals(4, grid.getNumColumns());
        // Position 0 is the first team, and the intent it starts has to carry team id 11.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        // getIntExtra falls back to 0, so a missing id fails here as 0 instead of throwing.
        assertEquals(11, open.getIntExtra("id", 0));

        final TeamActivity team = Robolectric.buildActivity(TeamActivity.class, open).setup().get();
        final View header = team.findViewById(R.id.header);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "10胜-2平-3负".equals(text(header, R.id.record_textView));
            }
        });
        assertEquals("40\n总胜场", text(header, R.id.totalWin_textView));
        // tab_layout in the header must hold one child per team tab, five in all.
        assertEquals(5, ((LinearLayout) header.findViewById(R.id.tab_layout)).getChildCount());

        final View profile = find(team.getSupportFragmentManager(), TeamOrPlayerProfileFragment.class).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "负\n3".equals(text(profile, R.id.lose));
            }
        });
        assertEquals("胜率\n66%", text(profile, R.id.winRate));
        // The radar chart must have six axis labels, and the profile grid five entries.
        assertEquals(6, ((RadarChart) profile.findViewById(R.id.hexa_chart)).getData().getXVals().size());
        assertEquals(5, ((GridView) profile.findViewById(R.id.gridView)).getAdapter().getCount());

        // Each check looks its list up again on every run, so it also covers the time before the
        // fragment's view or adapter exists.
        waitFor(rows(team, TeamScheduleFragment.class, 1));
        waitFor(rows(team, TeamBPFragment.class, 1));
        waitFor(rows(team, TeamMemberFragment.class, 1));
        ListView schedule = list(team, TeamScheduleFragment.class);
        // The first schedule row offers a reminder action.
        assertTrue(CompetitionSteps.rowTexts(schedule.getAdapter(), 0, schedule).contains("提醒"));
        String query = requested("/api/match/queryAlertStatus?");
        // The schedule's reminder status is queried with type=3 and the team's id, 11, as oid.
        assertTrue(query, query.contains("type=3") && query.contains("oid=11"));
    }

    private static ListView list(TeamActivity team, Class<? extends android.support.v4.app.Fragment> type) throws Exception {
        // The fragment's view must already exist; a call made too early fails, which is why the
        // waits run before list() is used directly.
        com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) find(team.getSupportFragmentManager(), type)
                        .getView().findViewById(R.id.pull_list);
        return pull.getRefreshableView();
    }

    private static Callable<Boolean> rows(final TeamActivity team, final Class<? extends android.support.v4.app.Fragment> type, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ListView list = list(team, type);
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }
}
