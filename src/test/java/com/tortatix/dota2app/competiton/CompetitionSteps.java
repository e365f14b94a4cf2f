/*
 * Helpers shared by the competition tests. find hands waitFor a check that collects the fragments
 * of one type whose string argument matches a value, and then returns the first of them. rowTexts
 * builds one adapter row and returns its texts. text reads a single TextView under a root view.
 */
package com.tortatix.dota2app.competiton;

import static com.tortatix.dota2app.TestSupport.all;
import static com.tortatix.dota2app.TestSupport.texts;
import static com.tortatix.dota2app.TestSupport.waitFor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Steps of the competition tests: a fragment found by its argument, a row's texts and a view's text.
 */
final class CompetitionSteps {

    private CompetitionSteps() {
    }

    /** The fragment of type whose argument key holds value, once it exists. */
    static <F extends Fragment> F find(final FragmentManager manager, final Class<F> type, final String key,
                                       final String value) throws Exception {
        // found is refilled on every check and only read after the wait, so it holds the matches
        // from the last check, the one that succeeded.
        final List<F> found = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Clearing first stops a fragment matched on an earlier check from being counted
                // again.
                found.clear();
                for (F f : all(manager, type)) {
                    // Fragments with no arguments are skipped, and calling equals on value means
                    // an absent key is simply no match.
                    if (f.getArguments() != null && value.equals(f.getArguments().getString(key))) {
                        found.add(f);
                    }
                }
                return !found.isEmpty();
            }
        });
        // When several fragments match, the one the manager listed first is returned.
        return found.get(0);
    }

    /** The texts of a row the adapter builds for position, in layout order. */
    static List<String> rowTexts(ListAdapter adapter, int position, ViewGroup parent) {
        // A null convert view makes the adapter build a new row instead of refilling an old one.
        return texts(adapter.getView(position, null, parent));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
