/*
 * Static steps that the Robolectric tests call around building activities. `resetApp`, `session`
 * and `login` prepare process-wide state through reflection and `AppPrefs`, and `startServer`
 * points `ContentServer` at a data folder. `waitFor`, `settle` and `latestPopup` run the main
 * looper with real sleeps in between, so the app's worker threads can post back. `find`, `all`,
 * `findView` and `texts` walk fragment and view trees depth first. `requested` and `lastPosted`
 * scan `ContentServer`'s logs from the newest entry back.
 */
package com.tortatix.dota2app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.MyApplication;
import com.tortatix.dota2app.common.util.AppPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * Steps the tests share: a fresh start of the app's singletons, the content server on the test
 * data, a saved session, waiting for the app's background work, and finding fragments, views,
 * texts and requests.
 */
public final class TestSupport {

    /** The shared test data folder, laid out by host and path. */
    public static final File DATA = new File("src/test/resources/data");

    private TestSupport() {
    }

    /**
     * MyApplication's instance becomes this test's application (it lives once per process), and
     * each of the given classes loses its static instance.
     */
    public static void resetApp(Class<?>... singletons) {
        // Every class passed in must declare a static field named `instance`, or
        // `ReflectionHelpers` throws. That field's next use then builds a new object.
        ReflectionHelpers.setStaticField(MyApplication.class, "instance", RuntimeEnvironment.getApplication());
        for (Class<?> type : singletons) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
    }

    /** The content server on the shared test data, with the first launch behind the app. */
    public static void startServer() throws Exception {
        startServer(DATA);
    }

    /** The content server on data, with the first launch behind the app. */
    public static void startServer(File data) throws Exception {
        ContentServer.start(data);
        // Prefs are stored as strings, so the flag is the text "false".
        AppPrefs.getInstance().putString("first_launch", "false");
    }

    /** A version check done just now, so the app starts none. */
    public static void versionChecked() {
        AppPrefs.getInstance().putString("check_version_time", String.valueOf(System.currentTimeMillis()));
    }

    /** Writes the prefs (key, value, ...) a login leaves and reads the session back as the app does at start. */
    public static void session(String... prefs) {
        // Arguments are read as key and value pairs. An odd count makes `prefs[i + 1]` throw on
        // the last key.
        for (int i = 0; i < prefs.length; i += 2) {
            AppPrefs.getInstance().putString(prefs[i], prefs[i + 1]);
        }
        // `restoreSession` runs only after every pair is written, so it reads the complete login
        // state.
        AuthManager.restoreSession(RuntimeEnvironment.getApplication());
    }

    /** The test user u1 (173001) signed in. */
    public static void login() {
        session("userId", "u1", "user173Id", "173001");
    }

    /** Idles the main looper until done holds, 50 ms apart, 200 times at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor(done, 200);
    }

    /** Idles the main looper until done holds, 50 ms apart, tries times at most. */
    public static void waitFor(Callable<Boolean> done, int tries) throws Exception {
        // `done` is checked right after each idle, so a condition that already holds returns with
        // no sleep. With 200 tries the wait lasts at most about 10 s of real time, and the looper
        // clock never moves.
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Ten rounds of idling the main looper 50 ms apart, then a last idle. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The last idle runs whatever the worker threads posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup window shown last, after the main looper has run. */
    public static PopupWindow latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first fragment of type under manager or its fragments' children, once there is one. */
    public static <F extends Fragment> F find(final FragmentManager manager, final Class<F> type) throws Exception {
        final List<F> found = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Cleared on each try, so fragments found on earlier rounds are not counted twice.
                // On timeout `waitFor` throws before `found.get(0)` is reached.
                found.clear();
                collect(manager, type, found);
                return !found.isEmpty();
            }
        });
        return found.get(0);
    }

    /** The fragments of type under manager or its fragments' children. */
    public static <F extends Fragment> List<F> all(FragmentManager manager, Class<F> type) {
        List<F> found = new ArrayList<>();
        collect(manager, type, found);
        return found;
    }

    private static <F extends Fragment> void collect(FragmentManager manager, Class<F> type, List<F> out) {
        // The support `FragmentManager` can return null before any fragment is added, which counts
        // as no fragments.
        if (manager.getFragments() == null) {
            return;
        }
        for (Fragment f : manager.getFragments()) {
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            // Only fragments with a host are searched for children, so the children of detached
            // fragments are skipped. A parent is listed before its own children.
            if (f.getHost() != null) {
                collect(f.getChildFragmentManager(), type, out);
            }
        }
    }

    /** The first view of type at or under root, depth first, or null. */
    public static <T> T findView(View root, Class<T> type) {
        // The root itself is tested first, so asking for `View.class` returns `root`.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The non-empty texts under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        // Unlike `Start.printTexts`, visibility is not checked, so texts of hidden views are
        // included.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    /** The last URL asked for that contains part, or "". */
    public static String requested(String part) {
        List<String> urls = ContentServer.requested();
        // Scanning from the end returns the latest match. For requests "a?p=1" then "a?p=2" and
        // part "a?", the result is "a?p=2".
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (urls.get(i).contains(part)) {
                return urls.get(i);
            }
        }
        return "";
    }

    /** The body of the last request posted to a URL containing path, as sent, or null. */
    public static String lastPosted(String path) {
        List<ContentServer.Posted> posted = ContentServer.posted();
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (posted.get(i).url.contains(path)) {
                return posted.get(i).bodyText();
            }
        }
        return null;
    }
}
