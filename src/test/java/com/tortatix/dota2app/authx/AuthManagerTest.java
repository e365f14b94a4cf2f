/*
 * Seeds the shared AppPrefs with the keys a login leaves behind, lets AuthManager.restoreSession
 * rebuild the singleton from them, then logs out and restores again. The second restore reads the
 * prefs afresh, so its empty results show that logout removed the stored keys and not only the
 * values held in memory.
 */
package com.tortatix.dota2app.authx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.common.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The saved session: what restoreSession reads back from the prefs a login writes, and what
 * logout leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.resetApp(AuthManager.class);
    }

    @Test
    public void savedSessionIsRestoredAndLogoutClearsItForTheNextStart() {
        AppPrefs prefs = AppPrefs.getInstance();
        // user173Id, token and ticket are read back unchanged through their getters after the
        // restore.
        prefs.putString("userId", "u7");
        prefs.putString("user173Id", "173007");
        prefs.putString("userName", "player7");
        prefs.putString("token", "t7");
        prefs.putString("ticket", "k7");
        // steam_player and user_info hold JSON that the restore parses: the steamId here makes the
        // session Steam-bound, and the charge of 5 comes back through getPlayerInfo.
        prefs.putString("steam_player", "{\"steamId\":\"76561198000000001\",\"personaName\":\"Tester\",\"avatarUrl\":\"在线\",\"profileUrl\":\"\"}");
        prefs.putString("user_info", "{\"charge\":5,\"loginTime\":\"2016-01-02 10:00\"}");

        AuthManager.restoreSession(app);
        AuthManager auth = AuthManager.getInstance(app);
        assertTrue(auth.isLoggedIn());
        assertTrue(auth.isSteamBound());
        assertEquals("76561198000000001", auth.getSteamId());
        // steam64ToAccountId is static, takes the 64-bit id as a string and returns the account id
        // as a string.
        assertEquals("39734273", AuthManager.steam64ToAccountId(auth.getSteamId()));
        assertEquals("173007", auth.getUser173Id());
        assertEquals("t7", auth.getToken());
        assertEquals("k7", auth.getTicket());
        assertEquals(5, auth.getPlayerInfo().getCharge());

        // Logout takes effect on the same instance at once, before any restore runs.
        auth.logout();
        assertFalse(auth.isLoggedIn());
        assertFalse(auth.isSteamBound());
        assertNull(auth.getSteamId());

        AuthManager.restoreSession(app);
        assertFalse(auth.isLoggedIn());
        // After logout the restored text values come back as empty strings rather than null, while
        // the player info comes back null.
        assertEquals("", auth.getToken());
        assertEquals("", auth.getTicket());
        assertEquals("", auth.getUserName());
        assertNull(auth.getPlayerInfo());
    }
}
