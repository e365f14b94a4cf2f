package com.tortatix.dota2app.competiton;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.util.AppPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * Shared steps of the competition tests: the content server on the test data, a saved session,
 * waiting for the app's background requests, and finding fragments and texts.
 */
final class CompetitionSteps {

    private CompetitionSteps() {
    }

    static void startServer() throws Exception {
        ContentServer.start(new File("src/test/resources/data"));
        AppPrefs.getInstance().putString("first_launch", "false");
    }

    /** A saved session as a login leaves it, read back the way the app reads it at start. */
    static void login() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance().putString("userId", "u1");
        AppPrefs.getInstance().putString("user173Id", "173001");
        AuthManager.restoreSession(context);
    }

    /** No saved session, as after a logout. */
    static void logout() {
        AppPrefs.getInstance().putString("userId", "");
        AppPrefs.getInstance().putString("user173Id", "");
        AuthManager.restoreSession(RuntimeEnvironment.getApplication());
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

    static <F extends Fragment> F find(final FragmentManager manager, final Class<F> type) throws Exception {
        final List<F> found = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found.clear();
                collect(manager, type, found);
                return !found.isEmpty();
            }
        });
        return found.get(0);
    }

    /** The fragment of type whose argument key holds value, once it exists. */
    static <F extends Fragment> F find(final FragmentManager manager, final Class<F> type, final String key,
                                       final String value) throws Exception {
        final List<F> found = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found.clear();
                for (F f : all(manager, type)) {
                    if (f.getArguments() != null && value.equals(f.getArguments().getString(key))) {
                        found.add(f);
                    }
                }
                return !found.isEmpty();
            }
        });
        return found.get(0);
    }

    static <F extends Fragment> List<F> all(FragmentManager manager, Class<F> type) {
        List<F> found = new ArrayList<>();
        collect(manager, type, found);
        return found;
    }

    private static <F extends Fragment> void collect(FragmentManager manager, Class<F> type, List<F> out) {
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
            if (f.getHost() != null) {
                collect(f.getChildFragmentManager(), type, out);
            }
        }
    }

    /** The texts of a row the adapter builds for position, in layout order. */
    static List<String> rowTexts(ListAdapter adapter, int position, ViewGroup parent) {
        List<String> texts = new ArrayList<>();
        texts(adapter.getView(position, null, parent), texts);
        return texts;
    }

    static void texts(View v, List<String> out) {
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last URL asked for that contains part. */
    static String requested(String part) {
        List<String> urls = ContentServer.requested();
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (urls.get(i).contains(part)) {
                return urls.get(i);
            }
        }
        return "";
    }

    /** The form fields of the last request posted to url's path, decoded. */
    static String lastPosted(String path) {
        List<ContentServer.Posted> posted = ContentServer.posted();
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (posted.get(i).url.contains(path)) {
                return posted.get(i).bodyText();
            }
        }
        return null;
    }
}
