/*
 * Robolectric tests of choosing a Steam friend and of the PK comparison against that friend, run
 * against a local ContentServer and a seeded login session. The first test goes from the friend
 * chooser's rows, through the intent it starts, into FriendPKActivity, and follows that screen
 * until it logs out and opens the login. The second test binds FriendPKAdapter rows directly and
 * checks each row's four texts and progress bar, and the result count it posts on the EventBus.
 */
package com.tortatix.dota2app.JewBox.pk;

import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.bean.PlayerSummaryResponse;
import com.tortatix.dota2app.JewBox.bean.StringTriple;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.person.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;
import de.greenrobot.event.EventBus;

/**
 * B3: picking a steam friend (latest logoff first), the PK screen against him, and how a row of
 * the comparison shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendPKTest {

    @Before
    public void setUp() throws Exception {
        // The server is started before the session is seeded, so every request the activities make
        // goes to it from the first load on.
        ContentServer.start(TestSupport.DATA);
        // The session is given as key/value pairs; the steam_player JSON carries this user's own
        // steam id, persona name and avatar image.
        TestSupport.session("userId", "u1", "userName", "player1", "token", "t1",
                "steam_player", "{\"steamId\":\"76561198000000042\",\"personaName\":\"我自己\",\"avatarUrl\":\"在线\","
                        + "\"profileUrl\":\"http://img.portal.example/c1.png\"}");
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void friendsByLastLogoffThenSixRowsAgainstTheChosenOne() throws Exception {
        // The chooser is opened for the steam id AuthManager reports for the seeded session, so
        // the friend list is that player's.
        final FriendChooseActivity choose = Robolectric.buildActivity(FriendChooseActivity.class,
                FriendChooseActivity.createIntent(RuntimeEnvironment.getApplication(), AuthManager.getInstance(RuntimeEnvironment.getApplication()).getSteamId())).setup().get();
        // The pull-to-refresh wrapper holds the real ListView; its adapter carries the rows being
        // checked.
        final ListView friends = ((PullToRefreshListView) choose.findViewById(R.id.simple_list_view)).getRefreshableView();
        // Rows load asynchronously, so this polls until the adapter exists and has at least two
        // rows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return friends.getAdapter() != null && friends.getAdapter().getCount() >= 2;
            }
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            // Adapter items that are not PlayerSummary are skipped, so only friend rows take part
            // in the order check.
            if (item instanceof PlayerSummaryResponse.PlayerSummary) {
                names.add(((PlayerSummaryResponse.PlayerSummary) item).getPersonaName());
            }
        }
        // The expected order is latest logoff first, as the class comment states.
        assertEquals(Arrays.asList("老友乙", "老友甲"), names);

        // Position 0 is the first friend in that order; the intent it starts must carry his steam
        // id.
        friends.performItemClick(null, 0, 0);
        Intent pk = shadowOf(choose).getNextStartedActivity();
        assertEquals("76561198000000052", pk.getStringExtra("steam_id"));
        // The PK screen is built from the exact intent the chooser started, so its extras reach
        // the activity unchanged.
        final FriendPKActivity activity = Robolectric.buildActivity(FriendPKActivity.class, pk).setup().get();
        assertEquals("老友乙", ((TextView) activity.findViewById(R.id.pk_friend_name)).getText().toString());
        // My avatar is the session's avatar image.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !requested("img.portal.example/c1.png").isEmpty();
            }
        });
        // Both years are asked for, the friend's by his steam id, once the token refresh is over.
        // The refresh cannot sign in this host (its digest name is hidden), so the screen logs out
        // and opens the login, and the stale token is not sent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions must hold together: the screen is finishing and the friend's
                // yearData request has been recorded.
                return activity.isFinishing()
                        && !requested("mrecord/yearData?steamid=76561198000000052&year=2015").isEmpty();
            }
        });
        // Every recorded request is scanned, so yearData sent with the seeded token t1 at any
        // point fails the test.
        for (String url : ContentServer.requested()) {
            assertFalse(url, url.contains("mrecord/yearData") && url.contains("token=t1"));
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AuthManager.getInstance(activity).isLoggedIn());
    }

    @Test
    public void eachRowShowsItsUnitsShareAndVerdict() {
        FriendPKAdapter adapter = new FriendPKAdapter(RuntimeEnvironment.getApplication());
        // Each triple is the label, my value, then the friend's value; texts() reads them back as
        // mine, label, friend's, verdict.
        adapter.setItems(Arrays.asList(new StringTriple("比赛总场数", "10", "20"), new StringTriple("胜率", "60.0", "40.0"),
                new StringTriple("KDA", "9.00", "1.00"), new StringTriple("场均击杀", "0.00", "0.00")));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // The count row gets its unit appended on both sides, and the lower own count gives the
        // losing verdict.
        assertEquals(Arrays.asList("10场", "比赛总场数", "20场", "劣势"), texts(adapter.getView(0, null, parent)));
        assertEquals(Arrays.asList("60.0%", "胜率", "40.0%", "略胜"), texts(adapter.getView(1, null, parent)));
        assertEquals("完胜", texts(adapter.getView(2, null, parent)).get(3));
        // Nothing on either side is a draw.
        assertEquals("平手", texts(adapter.getView(3, null, parent)).get(3));
        // The bar matches my share of the total: 9.00 / (9.00 + 1.00) = 0.9, shown as 90.
        assertEquals(90, ((ProgressBar) adapter.getView(2, null, parent).findViewById(R.id.dataProgress)).getProgress());

        // The win of row 2, bound twice by now, is counted once when the last row is bound again.
        Tally tally = new Tally();
        // Tally is registered only around this one bind, so it sees only the event posted from
        // that bind.
        EventBus.getDefault().register(tally);
        adapter.getView(3, null, parent);
        EventBus.getDefault().unregister(tally);
        // Only row 2 is won, and it counts as one win even though it has been bound twice.
        assertEquals(Integer.valueOf(1), tally.wins);
    }

    /**
     * EventBus delivers to the public onEvent method; wins keeps the data of the last
     * SET_FRIEND_PK_RESULT and stays null if none arrives.
     */
    public static class Tally {
        Object wins;

        public void onEvent(Event event) {
            if (event.getType() == EventType.SET_FRIEND_PK_RESULT) {
                wins = event.getData();
            }
        }
    }

    private static List<String> texts(View row) {
        List<String> texts = new ArrayList<>();
        // The four ids are read in a fixed order, which the row assertions above rely on.
        for (int id : new int[]{R.id.myData, R.id.dataName, R.id.friendData, R.id.resultText}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
