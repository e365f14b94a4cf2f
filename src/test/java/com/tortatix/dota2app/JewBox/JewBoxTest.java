/*
 * Opens the box tab of the main activity against the test content server and reads the tile groups
 * it shows. The first test waits for the server's two groups, checks their filtering, padding and
 * titles, and taps tiles to see which activity each one starts. The second test loads once online
 * to fill the cache. It then starts a second activity against another data folder and reads the
 * cached list.
 */
package com.tortatix.dota2app.JewBox;

import static com.tortatix.dota2app.TestSupport.find;
import static com.tortatix.dota2app.TestSupport.texts;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tortatix.dota2app.JewBox.netbar.NetBarListActivity;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.info.InfoActivity;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * B1: the box tab's tile groups, from the server and from the cache, and where a tile leads.
 */
@RunWith(RobolectricTestRunner.class)
public class JewBoxTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a running server, and tearDown stops it so that the next test starts a
        // new one.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    private JewBoxTabFragment openBoxTab(MainTabActivity tabs) throws Exception {
        tabs.findViewById(R.id.btn_box).performClick();
        return find(tabs.getSupportFragmentManager(), JewBoxTabFragment.class);
    }

    private GridView group(ListView list, int position) {
        // Builds a row view straight from the adapter, with no recycled view, to reach the grid
        // inside it without needing a laid-out list.
        View row = list.getAdapter().getView(position, null, list);
        return (GridView) row.findViewById(R.id.grid_view);
    }

    @Test
    public void tilesFromTheServerShowForThisAppAndOpenTheirScreens() throws Exception {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        JewBoxTabFragment box = openBoxTab(tabs);
        final ListView list = (ListView) box.getContentView().findViewById(R.id.jewbox_list);
        // The list fills only after the server answers, so the test polls until both groups are
        // in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });

        // The iOS-only tile and the one for a later app version are dropped; blank tiles fill
        // each group to whole rows of three.
        GridView first = group(list, 0);
        // Four tiles padded to whole rows of three give 6 cells.
        assertEquals(6, first.getAdapter().getCount());
        assertEquals(Arrays.asList("战绩查询", "特权网吧", "英雄物品", "神秘商店"), titles(first));
        GridView second = group(list, 1);
        // The second group has 3 cells, one row of three.
        assertEquals(3, second.getAdapter().getCount());

        first.performItemClick(null, 1, 1);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees only
        // the latest tap.
        assertEquals(NetBarListActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        first.performItemClick(null, 2, 2);
        assertEquals(InfoActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        first.performItemClick(null, 0, 0);
        Intent web = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), web.getComponent().getClassName());
        // A blank filler tile leads nowhere.
        first.performItemClick(null, 5, 5);
        // An empty queue returns null, which shows that the filler tap started nothing.
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
    }

    private List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Collects every text in each cell; the four-entry list above shows that the blank
            // cells add none.
            titles.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return titles;
    }

    @Test
    public void theLastListShowsFromTheCacheWhenTheServerIsGone() throws Exception {
        // This first activity only loads the list online once, so that the cache holds it.
        MainTabActivity online = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ListView list = (ListView) openBoxTab(online).getContentView().findViewById(R.id.jewbox_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });

        // Restarting the server on data/none takes the box response away, so the offline activity
        // must rely on the cache.
        ContentServer.start(new File("src/test/resources/data/none"));
        MainTabActivity offline = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView cached = (ListView) openBoxTab(offline).getContentView().findViewById(R.id.jewbox_list);
        // The cached rows come back as one group, filtered like the server's.
        assertEquals(1, cached.getAdapter().getCount());
        // Six titles in one group, where the server gave them in two groups.
        assertEquals(Arrays.asList("战绩查询", "特权网吧", "英雄物品", "神秘商店", "有奖反馈", "好友PK"), titles(group(cached, 0)));
    }
}
