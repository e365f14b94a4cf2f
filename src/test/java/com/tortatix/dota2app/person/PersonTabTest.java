/*
 * Opens the person tab of MainTabActivity through its bottom button and checks the header and both
 * grid sections, first signed out and then from a saved session with a Steam player. setUp starts
 * the server and empties the collect table, so the collected-heroes count starts at 0 unless a
 * test saves a row. open waits until the tab is current and its section adapter reports two
 * sections. sections, grid and tapCell then read and tap through that adapter, and nextStarted
 * reports which screen each tap started.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.person.PersonTests.nextStarted;
import static com.tortatix.dota2app.person.PersonTests.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.widget.RedDotImage;
import com.tortatix.dota2app.db.bean.CollectBean;
import com.tortatix.dota2app.db.store.CollectTableStore;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.person.bean.GridSection;
import com.tortatix.dota2app.person.collect.CollectDetailActivity;
import com.tortatix.dota2app.person.comment.PersonCommentActivity;
import com.tortatix.dota2app.person.notification.NotificationListActivity;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * P1: the person tab of the main screen, signed out and from a saved session, and the dispatch of
 * its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTabTest {

    /**
     * Set by open; tapCell passes it to nextStarted to read the intent a tap started.
     */
    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
        // A row left by an earlier test would change the "收藏的英雄" count the tests assert.
        new CollectTableStore(RuntimeEnvironment.getApplication()).deleteAll();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    private PersonTabFragment open() throws Exception {
        // setup runs create, start and resume before the person button is clicked.
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.btn_person).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getCurrentFragment() instanceof PersonTabFragment
                        && sections((PersonTabFragment) activity.getCurrentFragment()).getCount() == 2;
            }
        });
        return (PersonTabFragment) activity.getCurrentFragment();
    }

    private static PersonMainAdapter sections(PersonTabFragment tab) {
        // Until the list has an adapter, a fresh adapter is returned so that the waiting poll in
        // open can call getCount without a null check.
        if (tab.getHeaderList() == null || tab.getHeaderList().getAdapter() == null) {
            return new PersonMainAdapter(tab.getActivity(), tab);
        }
        // The list carries a header view, so its adapter is a HeaderViewListAdapter wrapping the
        // PersonMainAdapter.
        return (PersonMainAdapter) ((HeaderViewListAdapter) tab.getHeaderList().getAdapter()).getWrappedAdapter();
    }

    /** The grid of a section, as the list binds it. */
    private static GridView grid(PersonTabFragment tab, int section) {
        // Builds a fresh row view for the section with no convertView and takes its grid; the
        // tests tap this grid, not the one on screen.
        return (GridView) sections(tab).getView(section, null, tab.getHeaderList()).findViewById(R.id.grid_view);
    }

    /** Taps the cell of the fixed grid whose title is title and returns the screen it started. */
    private String tapCell(PersonTabFragment tab, String title) {
        GridView cells = grid(tab, 0);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            if (title.equals(((GridSection.GridItem) cells.getAdapter().getItem(i)).getTitle())) {
                // No view is passed; the position and the id are both i.
                cells.performItemClick(null, i, i);
                // nextStarted returns null when the tap started nothing, so the caller's
                // assertEquals then fails with a readable message.
                return nextStarted(activity);
            }
        }
        throw new AssertionError("no cell " + title);
    }

    @Test
    public void signedOutShowsTheLoginBoxAndTheGridAsksForLogin() throws Exception {
        PersonTabFragment tab = open();
        View header = tab.getHeaderList().getHeadView();
        // Signed out, the login box is shown in the header.
        assertEquals(View.VISIBLE, header.findViewById(R.id.login_before_layout).getVisibility());

        List<String> titles = new ArrayList<>();
        for (GridSection.GridItem item : sections(tab).getItem(0).getItems()) {
            titles.add(item.getTitle());
        }
        // The fixed grid keeps this order of nine cells.
        assertEquals(Arrays.asList("充值记录", "消费记录", "找回绑定账号", "好友", "战绩", "视频缓存", "评论", "收藏", "背景封面"), titles);
        // The second section's title carries the number of collected heroes, which is 0 here
        // because setUp emptied the table.
        assertEquals("收藏的英雄 0", sections(tab).getItem(1).getTitle());

        // Signed out, the header, the message icon and the login-only cells all start
        // LoginActivity, while the "背景封面" cell opens its screen directly.
        header.findViewById(R.id.login_before_layout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        header.findViewById(R.id.person_message).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        assertEquals(LoginActivity.class.getName(), tapCell(tab, "充值记录"));
        assertEquals(LoginActivity.class.getName(), tapCell(tab, "评论"));
        assertEquals(BackCoverActivity.class.getName(), tapCell(tab, "背景封面"));
    }

    @Test
    public void savedSessionShowsThePlayerBalanceAndNewMessagesThenLogsOut() throws Exception {
        // Passing true also stores STEAM_PLAYER, so the header can show the player's name.
        PersonTests.login(true);
        // With a stored notification time the tab asks newNotificationStatus, and the reply turns
        // the message dot on.
        AppPrefs.getInstance().putString("last_notification_time", "2016-01-01 00:00");
        final PersonTabFragment tab = open();
        final View header = tab.getHeaderList().getHeadView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The balance and the dot both arrive from the server after open returns, so the
                // test waits for both.
                return ((TextView) header.findViewById(R.id.user_charge)).getText().toString().contains("12") && dotShown(header);
            }
        });
        assertEquals(View.GONE, header.findViewById(R.id.login_before_layout).getVisibility());
        assertEquals("Tester", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("DOTA2 ID: 39734273", ((TextView) header.findViewById(R.id.user_id)).getText().toString());
        assertEquals("在线", ((TextView) header.findViewById(R.id.user_state)).getText().toString());
        assertEquals("2016-01-02 10:00", ((TextView) header.findViewById(R.id.loginTime)).getText().toString());
        assertTrue(posted("/api/notification/newNotificationStatus").contains("account=player7"));

        header.findViewById(R.id.person_message).performClick();
        assertEquals(NotificationListActivity.class.getName(), nextStarted(activity));

        // Logging out resets the header and the session at once; the logout post goes out later,
        // hence the wait.
        header.findViewById(R.id.login_out_icon).performClick();
        assertEquals(View.VISIBLE, header.findViewById(R.id.login_before_layout).getVisibility());
        assertFalse(AuthManager.getInstance(activity).isLoggedIn());
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return posted("/api/public/logout") != null;
            }
        });
        assertTrue(posted("/api/public/logout").contains("loginStatus=2"));
    }

    @Test
    public void gridCellsOpenTheirScreensAndCollectedHeroesFollowTheCollectTable() throws Exception {
        PersonTests.login(true);
        // The row's collect id comes from UrlHelper.getCollectId of the hero name, and its JSON
        // supplies name_l, which becomes the cell title.
        CollectBean hero = new CollectBean("1", UrlHelper.getCollectId("斧王"), "{\"name\":\"axe\",\"name_l\":\"斧王\",\"img\":\"axe\"}", "0");
        new CollectTableStore(RuntimeEnvironment.getApplication()).saveAll(Arrays.asList(hero));
        PersonTabFragment tab = open();
        // One saved row raises the count in the section title to 1.
        assertEquals("收藏的英雄 1", sections(tab).getItem(1).getTitle());

        assertEquals(ChargeRecordActivity.class.getName(), tapCell(tab, "充值记录"));
        assertEquals(ConsumeRecordActivity.class.getName(), tapCell(tab, "消费记录"));
        assertEquals(PersonCommentActivity.class.getName(), tapCell(tab, "评论"));
        assertEquals(CollectDetailActivity.class.getName(), tapCell(tab, "收藏"));
        // The "好友" cell opens a web page rather than SteamFriendActivity.
        assertEquals(DetailWebViewActivity.class.getName(), tapCell(tab, "好友"));

        // Section 1 is the grid of collected heroes read from the collect table.
        GridView heroes = grid(tab, 1);
        assertEquals("斧王", ((GridSection.GridItem) heroes.getAdapter().getItem(0)).getTitle());
        heroes.performItemClick(null, 0, 0);
        assertEquals(DetailWebViewActivity.class.getName(), nextStarted(activity));
    }

    /** RedDotImage keeps its dot in a private flag; it has no getter. */
    private static boolean dotShown(View header) throws Exception {
        Field shown = RedDotImage.class.getDeclaredField("mIsShow");
        shown.setAccessible(true);
        return (Boolean) shown.get(header.findViewById(R.id.person_message));
    }
}
