/*
 * Robolectric tests of the combat screens against canned server data: the player search and its
 * saved history, the combat page and its tabs, the collected players and a match's detail. Each
 * test builds its activity from the screen's own intent factory. It waits with TestSupport.waitFor
 * until background loads have filled the views, then acts on them and checks what was started,
 * shown or stored. History rows live in SearchHistoryStore, so a new activity instance shows what
 * earlier steps saved or deleted.
 */
package com.tortatix.dota2app.JewBox.combat;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.JewBox.combat.bean.MatchDetailInfo;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuLayout;
import com.tortatix.dota2app.common.widget.swipemenulistview.SwipeMenuListView;
import com.tortatix.dota2app.db.bean.SearchHistoryBean;
import com.tortatix.dota2app.db.store.SearchHistoryStore;
import com.tortatix.dota2app.news.DetailWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * B2: the player search with its history, the combat page with its tabs, the collected players
 * and a match's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CombatTest {

    /**
     * Started before each test so that the requests the screens make are answered from
     * TestSupport.DATA; tearDown stops it again.
     */
    @Before
    public void setUp() throws Exception {
        ContentServer.start(TestSupport.DATA);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void searchOpensThePlayerAndKeepsHimInTheHistory() throws Exception {
        final CombatSearchActivity activity = Robolectric.buildActivity(CombatSearchActivity.class,
                CombatSearchActivity.createIntent(RuntimeEnvironment.getApplication(), "0")).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText("404");
        activity.findViewById(R.id.search_btn).performClick();
        // The search runs off the main thread, so the test polls until an activity start is
        // queued. peek leaves the start in place for the get call below.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // Nobody found: the not-found page.
        Intent notFound = shadowOf(activity).getNextStartedActivity();
        // Searching for "404" finds nobody, so the web page for the not-found URL opens instead of
        // the combat screen.
        assertEquals(DetailWebViewActivity.class.getName(), notFound.getComponent().getClassName());
        assertEquals(CombatSearchFragment.NOT_FOUND_URL, notFound.getStringExtra("URL"));

        edit.setText("39734314");
        activity.findViewById(R.id.search_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent combat = shadowOf(activity).getNextStartedActivity();
        assertEquals(CombatActivity.class.getName(), combat.getComponent().getClassName());
        // The typed number matches the accountid in the canned answer, and the combat screen
        // receives that player's steamid.
        assertEquals("76561198000000042", combat.getStringExtra("steam_id"));

        // The found player is kept, and the swipe menu deletes him again.
        final ListView history = (ListView) activity.findViewById(R.id.searched_list);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("刀塔玩家", ((UserInfoResponse.UserInfo) history.getAdapter().getItem(0)).getNickname());
        // Idling the main looper lets the list lay out its rows; before that, getChildAt(0) would
        // find no row.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeMenuLayout row = (SwipeMenuLayout) history.getChildAt(0);
        // The first view in the row's menu is the delete action. The second activity below shows
        // that the row is gone from storage, not only from this adapter.
        row.getMenuView().getChildAt(0).performClick();
        CombatSearchActivity again = Robolectric.buildActivity(CombatSearchActivity.class,
                CombatSearchActivity.createIntent(RuntimeEnvironment.getApplication(), "0")).setup().get();
        assertEquals(0, ((ListView) again.findViewById(R.id.searched_list)).getAdapter().getCount());
    }

    @Test
    public void aRowSavedUnderATypedSteamIdIsDeletedBySwipe() throws Exception {
        // As a search for the steam id saves it: under the typed text.
        new SearchHistoryStore(RuntimeEnvironment.getApplication()).save(new SearchHistoryBean("76561198000000042", "3", 1000,
                "{\"steamid\":\"76561198000000042\",\"accountid\":\"39734314\",\"nickname\":\"刀塔玩家\"}"));
        CombatSearchActivity activity = Robolectric.buildActivity(CombatSearchActivity.class,
                CombatSearchActivity.createIntent(RuntimeEnvironment.getApplication(), "0")).setup().get();
        ListView history = (ListView) activity.findViewById(R.id.searched_list);
        // Idle so the saved row is laid out before its menu is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((SwipeMenuLayout) history.getChildAt(0)).getMenuView().getChildAt(0).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Checking the store under type "3" as well shows that the delete reached storage for a
        // row saved under the steam id.
        assertTrue(new SearchHistoryStore(RuntimeEnvironment.getApplication()).findByType("3").isEmpty());
    }

    @Test
    public void combatPageShowsThePlayerAndItsTabs() throws Exception {
        final CombatActivity activity = Robolectric.buildActivity(CombatActivity.class,
                CombatActivity.newIntent(RuntimeEnvironment.getApplication(), "76561198000000042")).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // The name arrives from a background load, so the test waits for it before checking the
        // rest of the header.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "刀塔玩家".equals(name.getText().toString());
            }
        });
        assertEquals("刀塔ID: 39734314", ((TextView) activity.findViewById(R.id.tv_dota_id)).getText().toString());
        // The first tab is selected as soon as the page opens, before any click.
        assertTrue(activity.findViewById(R.id.tab1).isSelected());

        activity.findViewById(R.id.tab3).performClick();
        assertTrue(activity.findViewById(R.id.tab3).isSelected());
        // The third tab's content loads after the click. The streak view may not exist yet, hence
        // the null check inside the wait.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView streak = (TextView) activity.findViewById(R.id.winningstreak_textview);
                return streak != null && "5\n连胜场数".equals(streak.getText().toString());
            }
        });
    }

    @Test
    public void collectedPlayersAreListedOnceWhenTheListReachesItsEnd() throws Exception {
        // This row is saved under the account id and carries the steamid in its payload.
        new SearchHistoryStore(RuntimeEnvironment.getApplication()).save(new SearchHistoryBean("39734314", "3", 1000,
                "{\"steamid\":\"76561198000000042\",\"nickname\":\"刀塔玩家\"}"));
        CombatCollectActivity activity = Robolectric.buildActivity(CombatCollectActivity.class,
                CombatCollectActivity.newIntent(RuntimeEnvironment.getApplication(), "76561198000000042")).setup().get();
        SwipeMenuListView friends = (SwipeMenuListView) activity.findViewById(R.id.friend_list);
        // Idle so the adapter holds the saved friend before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, friends.getAdapter().getCount());

        // Coming to rest on the last row loads more: the saved friend is not added again.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(friends, "mOnScrollListener");
        // The listener is read from the list's private field. Calling it with SCROLL_STATE_IDLE
        // takes the same path as a scroll coming to rest.
        scroll.onScrollStateChanged(friends, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The count stays at 1: loading more must not add the friend already shown.
        assertEquals(1, friends.getAdapter().getCount());
    }

    @Test
    public void aDireWinListsTheDireFirstAndTheRadiantAsLost() throws Exception {
        MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class,
                MatchDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "7001")).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.simple_list_view)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Five rows are expected: the match header at position 0, then for each team one
                // head row and one player row.
                return list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        // Under the match header: each team's head row, then its players.
        List<String> rows = new ArrayList<>();
        // Position 0, the match header, is skipped. Head rows are labelled by title plus subtitle,
        // and player rows by nickname.
        for (int i = 1; i < 5; i++) {
            MatchDetailInfo.MatchDetailBean row = (MatchDetailInfo.MatchDetailBean) list.getAdapter().getItem(i);
            rows.add(row.head ? row.resultBean.getTitle() + " " + row.resultBean.getSubtitle() : row.getNickname());
        }
        assertEquals(Arrays.asList("夜魔 胜利", "夜魔玩家", "天辉 失败", "天辉玩家"), rows);

        // Tapping a team's head row leaves the list as it is.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the dire side's head row; the count staying at 5 shows that the click adds
        // or removes no rows.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(5, list.getAdapter().getCount());
    }
}
