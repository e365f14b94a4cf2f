/*
 * Opens SteamFriendActivity for a DOTA2 account id and waits for the first page, which holds two
 * friends. It checks the posted query, then checks that tapping a friend starts CombatActivity
 * with that friend's Steam id. No login is needed for this screen.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.person.PersonTests.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tortatix.dota2app.JewBox.combat.CombatActivity;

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
 * P9: a page of a player's Steam friends; a tap opens the friend's combat page.
 */
@RunWith(RobolectricTestRunner.class)
public class SteamFriendTest {

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void friendsOfThePlayerAreListedAndOpenTheirCombatPage() throws Exception {
        // The id string given to newIntent is what the query sends as accountid.
        final SteamFriendActivity activity = Robolectric.buildActivity(SteamFriendActivity.class,
                SteamFriendActivity.newIntent(RuntimeEnvironment.getApplication(), "39734273")).setup().get();
        final ListView list = activity.getFragment().getListView().getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getFragment().getAdapter().getCount() == 2;
            }
        });
        String body = posted("/api/public/mrecord/queryList/friend");
        // lastIndex=0 marks the first page of the list.
        assertTrue(body, body.contains("accountid=39734273") && body.contains("lastIndex=0"));

        // Item positions include header views, so the second friend sits at the header count plus
        // 1.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first + 1, first + 1);
        Intent combat = shadowOf(activity).getNextStartedActivity();
        assertEquals(CombatActivity.class.getName(), combat.getComponent().getClassName());
        // The Steam id is taken from the tapped friend's row in the test data.
        assertEquals("76561198000000003", combat.getStringExtra("steam_id"));
    }
}
