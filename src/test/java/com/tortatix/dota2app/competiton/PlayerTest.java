/*
 * Opens the page of player 21 against the content server, with no login step. The first test
 * checks the header, then the profile tab's record, win rate and honor request, then the first row
 * of the match list and of the hero list. The second test calls the match list's end-of-list hook,
 * which loads page two. It checks that the rows of both pages are kept. The list helper finds a
 * tab's fragment, takes the ListView inside its pull-to-refresh view and waits until it holds one
 * row, so callers always start from a loaded first page.
 */
package com.tortatix.dota2app.competiton;

import static com.tortatix.dota2app.TestSupport.find;
import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.competiton.CompetitionSteps.rowTexts;
import static com.tortatix.dota2app.competiton.CompetitionSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.competiton.teamorplayer.PlayerActivity;
import com.tortatix.dota2app.competiton.teamorplayer.PlayerHeroFragment;
import com.tortatix.dota2app.competiton.teamorplayer.TeamOrPlayerMatchFragment;
import com.tortatix.dota2app.competiton.teamorplayer.TeamOrPlayerProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * C5: a player's page (profile, matches, heroes).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void playerProfileMatchesAndHeroes() throws Exception {
        // The player id 21 given here shows up again in the profile request as
        // player_honorParams=21.
        Intent intent = PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 21, "Maybe");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        final View header = player.findViewById(R.id.header);
        // The header is filled in after data arrives, so the test waits on one field before it
        // checks the others.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "位置：2号位".equals(text(header, R.id.gamePosition_textView));
            }
        });
        assertEquals("现效力战队：LGD", text(header, R.id.teamName_textView));
        assertEquals("30\n总胜场", text(header, R.id.totalWin_textView));

        final View profile = find(player.getSupportFragmentManager(), TeamOrPlayerProfileFragment.class).getView();
        // The profile fragment gets its own wait, because the header having loaded says nothing
        // about the profile's view.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "负\n10".equals(text(profile, R.id.lose));
            }
        });
        assertEquals("胜率\n75%", text(profile, R.id.winRate));
        assertTrue(requested("/carry6/competition/api1?").contains("player_honorParams=21"));

        ListView matches = list(player, TeamOrPlayerMatchFragment.class);
        // Index 3 is the fourth text of the first match row in layout order.
        assertEquals("负", rowTexts(matches.getAdapter(), 0, matches).get(3));
        ListView heroes = list(player, PlayerHeroFragment.class);
        assertTrue(rowTexts(heroes.getAdapter(), 0, heroes).contains("蝙蝠骑士"));
    }

    @Test
    public void reachingTheEndOfAPlayersMatchesAddsTheNextPageBelowTheFirst() throws Exception {
        Intent intent = PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 21, "Maybe");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ListView matches = list(player, TeamOrPlayerMatchFragment.class);
        // The ListView's parent is the PullToRefreshListView, which is the object onReachedEnd
        // belongs to.
        final PullToRefreshListView pull = (PullToRefreshListView) matches.getParent();
        Method reachedEnd = PullToRefreshBase.class.getDeclaredMethod("onReachedEnd");
        reachedEnd.setAccessible(true);
        // onReachedEnd is not reachable from outside PullToRefreshBase, so it is called by
        // reflection on the wrapper.
        reachedEnd.invoke(pull);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting until the wrapper stops refreshing means the load of the next page has
                // finished before the request and the count are checked.
                return !pull.isRefreshing();
            }
        });
        assertTrue(requested("player_oneCompResult").contains("page=2"));
        // Two rows means the one row of page two was added below the single row that list() waited
        // for, rather than replacing it.
        assertEquals(2, matches.getAdapter().getCount());
    }

    private static ListView list(PlayerActivity player, Class<? extends android.support.v4.app.Fragment> type) throws Exception {
        // R.id.pull_list must be a PullToRefreshListView in both the match and the hero fragment
        // for this cast to work.
        final ListView list = ((PullToRefreshListView) find(player.getSupportFragmentManager(), type)
                .getView().findViewById(R.id.pull_list)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The null check keeps the wait from failing while the fragment has not yet set
                // its adapter.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        return list;
    }
}
