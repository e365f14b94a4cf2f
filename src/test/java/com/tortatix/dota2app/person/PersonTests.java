package com.tortatix.dota2app.person;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.MyApplication;
import com.tortatix.dota2app.common.util.AppPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * Shared steps of the person tests: the content server on the test data, a saved session as a
 * login leaves it, waiting for background work, and finding texts.
 */
final class PersonTests {

    static final String STEAM_PLAYER = "{\"steamId\":\"76561198000000001\",\"personaName\":\"Tester\",\"avatarUrl\":\"在线\",\"profileUrl\":\"\"}";

    private PersonTests() {
    }

    static void startServer() throws Exception {
        // MyApplication and AuthManager keep the application of the first test in this JVM.
        Field app = MyApplication.class.getDeclaredField("instance");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        Field auth = AuthManager.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null);
        AuthManager.restoreSession(RuntimeEnvironment.getApplication());
        ContentServer.start(new File("src/test/resources/data"));
        AppPrefs.getInstance().putString("first_launch", "false");
        AppPrefs.getInstance().putString("check_version_time", String.valueOf(System.currentTimeMillis()));
    }

    /** The prefs a login writes, read back the way MyApplication reads them at start. */
    static void login(boolean steamBound) {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance().putString("userId", "u7");
        AppPrefs.getInstance().putString("user173Id", "173007");
        AppPrefs.getInstance().putString("userName", "player7");
        AppPrefs.getInstance().putString("token", "t7");
        AppPrefs.getInstance().putString("ticket", "k7");
        if (steamBound) {
            AppPrefs.getInstance().putString("steam_player", STEAM_PLAYER);
        }
        AuthManager.restoreSession(context);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The decoded form body last posted to a URL ending with path, or null. */
    static String posted(String path) throws Exception {
        String body = null;
        for (ContentServer.Posted p : ContentServer.posted()) {
            if (p.url.endsWith(path)) {
                body = URLDecoder.decode(p.bodyText(), "UTF-8");
            }
        }
        return body;
    }

    static boolean requested(String path) {
        for (String url : ContentServer.requested()) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The first TextView under root whose text is text, shown or not. */
    static View findAny(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findAny(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible TextView under root whose text is text. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
