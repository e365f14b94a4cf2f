/*
 * Holds the shared steps the person tests call in a fixed order. startServer runs in setUp, login
 * follows when a test needs a session, and posted, nextStarted and findText read the results.
 * posted reads the content server's record of posts, and find walks the view tree depth first.
 */
package com.tortatix.dota2app.person;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.util.AppPrefs;

import java.net.URLDecoder;

import contentserver.ContentServer;

/**
 * Steps of the person tests: a fresh start on the test data, a saved session as a login leaves
 * it, what was posted or started, and finding texts.
 */
final class PersonTests {

    /**
     * Stored under "steam_player" by login(true); its personaName is the name the person tab's
     * header shows.
     */
    static final String STEAM_PLAYER = "{\"steamId\":\"76561198000000001\",\"personaName\":\"Tester\",\"avatarUrl\":\"在线\",\"profileUrl\":\"\"}";

    private PersonTests() {
    }

    /**
     * Resets the application before writing the session and starting the server, and marks the
     * version as checked so no version request is sent.
     */
    static void startServer() throws Exception {
        // MyApplication and AuthManager keep the application of the first test in this JVM.
        TestSupport.resetApp(AuthManager.class);
        TestSupport.session();
        TestSupport.startServer();
        TestSupport.versionChecked();
    }

    /** The prefs a login writes, read back the way MyApplication reads them at start. */
    static void login(boolean steamBound) {
        if (steamBound) {
            AppPrefs.getInstance().putString("steam_player", STEAM_PLAYER);
        }
        // Pairs of key and value in alternating order, the values a login leaves behind.
        TestSupport.session("userId", "u7", "user173Id", "173007", "userName", "player7", "token", "t7", "ticket", "k7");
    }

    /** The decoded form body last posted to a URL ending with path, or null. */
    static String posted(String path) throws Exception {
        String body = null;
        // Every match overwrites body, so the last post to the path wins; the result is null when
        // nothing was posted there.
        for (ContentServer.Posted p : ContentServer.posted()) {
            if (p.url.endsWith(path)) {
                // Bodies are URL-encoded forms; decoding them as UTF-8 lets tests compare Chinese
                // values and spaces as plain text.
                body = URLDecoder.decode(p.bodyText(), "UTF-8");
            }
        }
        return body;
    }

    static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen, or null when none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The first TextView under root whose text is text, shown or not. */
    static View findAny(View root, String text) {
        return find(root, text, false);
    }

    /** The first visible TextView under root whose text is text. */
    static View findText(View root, String text) {
        return find(root, text, true);
    }

    private static View find(View root, String text, boolean shown) {
        // Matches only the exact text; with shown set, isShown also requires every ancestor to be
        // visible.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && (!shown || root.isShown())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Searches children in index order and returns the first hit, so the first matching
            // TextView in depth-first order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
