/*
 * Tests the hero and item library from bundled data; no content server is started. page builds
 * InfoActivity, then runs the main looper and sleeps until a child InfoDetailFragment with the
 * wanted title has an adapter. rows flattens that adapter's section items into titles and names,
 * and assertRows reads them again until they match. The hero test goes through search, the popup's
 * ranged toggle, the attribute sort and then a cell click. The item test checks grouping by type
 * and the shown group name.
 */
package com.tortatix.dota2app.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.info.bean.SectionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * B7: the hero and item library from the bundled data: sectioned grids, search, the sort and
 * range filter popup, and a cell opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * The field keeps the activity so the hero test can read the intent its cell click started.
     */
    private InfoActivity activity;

    private InfoDetailFragment page(String title) throws Exception {
        activity = Robolectric.buildActivity(InfoActivity.class, InfoActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Up to 100 rounds of looper idle and a 50 ms sleep, about five seconds, before the test
        // fails with "no page".
        for (int i = 0; i < 100; i++) {
            // Running the main looper carries out posted work, so the child fragments and their
            // adapters can appear.
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getFragment().getChildFragmentManager().getFragments()) {
                // Requiring a non-null adapter means the page is returned only once its list has
                // been set up.
                if (f instanceof InfoDetailFragment && title.equals(f.getArguments().getString("title")) && list(f) != null) {
                    return (InfoDetailFragment) f;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no page " + title);
    }

    private static InfoSimpleListAdapter list(Fragment page) {
        ListView listView = (ListView) page.getView().findViewById(R.id.pinned_listView);
        if (listView.getAdapter() == null) {
            return null;
        }
        // The ListView reports its adapter wrapped in a HeaderViewListAdapter; unwrapping it gives
        // the InfoSimpleListAdapter and its section items.
        return (InfoSimpleListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    /** Section titles and the names in each section, in order, once the list has settled. */
    private static List<String> rows(Fragment page) throws Exception {
        // Twenty rounds of looper idle and a 50 ms sleep, about one second, give a background
        // reload time to post its result.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> rows = new ArrayList<>();
        for (SectionItem item : list(page).getItems()) {
            // An item of type 1 is a section title; any other item holds that section's entries,
            // so the hero list flattens to, for example, "L", "莉娜", "露娜".
            if (item.type == 1) {
                rows.add(item.title);
            } else {
                for (SectionItem.InfoEntry entry : item.items) {
                    rows.add(entry.localName);
                }
            }
        }
        return rows;
    }

    /** The rows as expected, allowing a loaded machine some seconds to regroup them. */
    private static void assertRows(List<String> expected, Fragment page) throws Exception {
        List<String> seen = rows(page);
        // Up to ten more reads of about a second each let a slow reload catch up before the final
        // assertEquals reports the difference.
        for (int i = 0; i < 10 && !expected.equals(seen); i++) {
            seen = rows(page);
        }
        assertEquals(expected, seen);
    }

    @Test
    public void heroGridSearchAndRangeFilter() throws Exception {
        InfoDetailFragment heroes = page("英雄");
        // Pinyin mode: one section per initial, names sorted within.
        List<String> all = Arrays.asList("F", "斧王", "L", "莉娜", "露娜", "S", "斯温");
        assertRows(all, heroes);

        EditText search = (EditText) heroes.getView().findViewById(R.id.search_textView);
        // Searching "ln" must leave only section L and its two names.
        search.setText("ln");
        assertRows(Arrays.asList("L", "莉娜", "露娜"), heroes);

        // Opening the filter popup clears the search; ranged keeps the ranged heroes only.
        heroes.getView().findViewById(R.id.sort_textView).performClick();
        // The search box is checked right after the click, and it must already be empty.
        assertEquals("", search.getText().toString());
        // each change reloads in the background; the next one waits, as a person's next tap would
        assertRows(all, heroes);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is taken from the application shadow as the latest popup window shown, so its
        // buttons can be clicked directly.
        popup.getContentView().findViewById(R.id.tv_ranged).performClick();
        assertRows(Arrays.asList("L", "莉娜", "露娜"), heroes);

        // Sorting by attribute groups by the main attribute instead.
        popup.getContentView().findViewById(R.id.tv_ranged).performClick();
        assertRows(all, heroes);
        popup.getContentView().findViewById(R.id.sort_attr_tv).performClick();
        assertRows(Arrays.asList("agility", "露娜", "intelligence", "莉娜", "strength", "斧王", "斯温"), heroes);

        // A cell opens the hero's page.
        ListView listView = (ListView) heroes.getView().findViewById(R.id.pinned_listView);
        // With the attribute sort, adapter items are title, row, title, row, title, row, so
        // position 5 is the strength row and its first cell is 斧王.
        View row = list(heroes).getView(5, null, listView);
        GridView grid = (GridView) row.findViewById(R.id.grid_view);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("斧王", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The click must start an activity whose URL and title extras point at that hero.
        assertEquals("file:///android_asset/local/http/www.game-info.example/app1/heroes/i.html?axe", open.getStringExtra("URL"));
        assertEquals("斧王", open.getStringExtra("title"));
    }

    @Test
    public void itemsGroupByTypeAndSkipUntyped() throws Exception {
        InfoDetailFragment items = page("物品");
        // Types sort by key and show by name; the item with no type is left out.
        assertRows(Arrays.asList("armaments", "黑皇杖", "common", "闪烁匕首", "consumables", "树之祭祀"), items);
        ListView listView = (ListView) items.getView().findViewById(R.id.pinned_listView);
        View title = list(items).getView(0, null, listView);
        // Item 0 is the first section title; its group_id view shows the type's display name, not
        // the key "armaments".
        assertEquals("军备", ((TextView) title.findViewById(R.id.group_id)).getText().toString());
    }
}
