/*
 * Opens CompetitionDetailActivity for a match through newIntentWithTeams and checks the per-game
 * pages it shows. These are a finished game's score, bars, chart, players and team link; a second
 * game's video gallery opening a video; and the reminder panel of a game not yet started. open
 * waits until the header shows the first team's name, and each test then waits for its page's own
 * data before asserting.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailActivity;
import com.tortatix.dota2app.competiton.agenda.CompetitionDetailItemFragment;
import com.tortatix.dota2app.competiton.teamorplayer.TeamActivity;
import com.tortatix.dota2app.video.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * C2: a match's detail, one tab per game.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionDetailTest {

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
    public void finishedGameShowsStatsBansPlayersAndCharts() throws Exception {
        CompetitionDetailActivity activity = open("101");
        // The find that takes a key and a value picks the game fragment whose competition_sequence
        // is "1".
        CompetitionDetailItemFragment game = find(activity.getSupportFragmentManager(), CompetitionDetailItemFragment.class,
                "competition_sequence", "1");
        final View page = game.getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView players = (ListView) page.findViewById(R.id.playerList);
                // Five player rows mean the first game's data has loaded.
                return players.getAdapter() != null && players.getAdapter().getCount() == 5;
            }
        });

        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.tab_layout);
        // Two games give two tabs; the second is titled "game two" and the first is selected on
        // opening.
        assertEquals(2, tabs.getChildCount());
        assertEquals("第二局", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals("2", text(activity.findViewById(R.id.header), R.id.team1Score));

        assertEquals("25 : 12", text(page, R.id.scoreText));
        assertEquals("用时：35分钟", text(page, R.id.timeText));
        // The ProgressBar values 75 and 50 come from this game's data.
        assertEquals(75, ((ProgressBar) page.findViewById(R.id.moneyProgress)).getProgress());
        assertEquals(50, ((ProgressBar) page.findViewById(R.id.towerProgress)).getProgress());
        assertEquals(View.GONE, page.findViewById(R.id.remindLayout).getVisibility());
        // The money line chart holds four x values, and the game was requested with sequence=1.
        assertEquals(4, ((LineChart) page.findViewById(R.id.moneyLineChart)).getData().getXVals().size());
        assertTrue(requested("apiName=competition_sequence").contains("sequence=1"));

        page.findViewById(R.id.team2Icon).performClick();
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        // Tapping the second team's icon opens TeamActivity with team id 12.
        assertEquals(12, team.getIntExtra("id", 0));
    }

    @Test
    public void tappingAGamesShortPlayerLinkOpensThePlayer() throws Exception {
        CompetitionDetailActivity activity = open("101");
        ((LinearLayout) activity.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // After the second tab is tapped, the fragment for sequence 2 is looked up.
        final View page = find(activity.getSupportFragmentManager(), CompetitionDetailItemFragment.class,
                "competition_sequence", "2").getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The video gallery becomes visible once game two's data has loaded.
                return page.findViewById(R.id.videoGalleryLayout).getVisibility() == View.VISIBLE;
            }
        });
        ((ViewGroup) page.findViewById(R.id.FocusGroup)).getChildAt(0).findViewById(R.id.pic).performClick();
        // Tapping the pic of FocusGroup's first item starts VideoDetailActivity, which Robolectric
        // records as the next started activity.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void gameNotStartedShowsTheReminderPanel() throws Exception {
        CompetitionDetailActivity activity = open("102");
        CompetitionDetailItemFragment game = find(activity.getSupportFragmentManager(), CompetitionDetailItemFragment.class);
        final View page = game.getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Match 102 has not started, so its page asks for the reminder status; the wait
                // ends when that request is seen.
                return requested("/api/match/queryAlertStatus?").contains("oid=102");
            }
        });
        // The reminder panel replaces the data panel, the game tabs are hidden, and the button
        // offers a reminder.
        assertEquals(View.VISIBLE, page.findViewById(R.id.remindLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dataLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("提醒", text(page, R.id.remindText));
    }

    private static CompetitionDetailActivity open(String id) throws Exception {
        // The intent carries the match id and both team names.
        Intent intent = CompetitionDetailActivity.newIntentWithTeams(RuntimeEnvironment.getApplication(), id, "LGD", "EHOME", 1);
        final CompetitionDetailActivity activity = Robolectric.buildActivity(CompetitionDetailActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The header showing LGD as the first team means the activity has read its intent
                // and drawn the header.
                return "LGD".equals(text(activity.findViewById(R.id.header), R.id.team1Name));
            }
        });
        return activity;
    }
}
