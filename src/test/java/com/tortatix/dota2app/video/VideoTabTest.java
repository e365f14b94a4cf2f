/*
 * Drives the video tab end to end under Robolectric against the content server serving the test
 * data. Each test opens MainTabActivity, clicks the video button and picks child pages of
 * VideoTabFragment by fragment type and "title" argument. It then clicks filters, rows and dialog
 * buttons and checks the requests, the stored data and the intents that follow. The first test
 * covers live rooms, the album red dot and the album's inner list, and the second covers a
 * competition event down to one round's page. setUp starts from VideoSteps.start, and tearDown
 * stops the content server.
 */
package com.tortatix.dota2app.video;

import static com.tortatix.dota2app.TestSupport.settle;
import static com.tortatix.dota2app.video.VideoSteps.texts;
import static com.tortatix.dota2app.video.VideoSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.common.base.SimpleListFragment;
import com.tortatix.dota2app.db.bean.VideoItemBean;
import com.tortatix.dota2app.db.store.VideoTableStore;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.ui.MainTabActivity;
import com.tortatix.dota2app.video.competition.CompetitionEventVideoFragment;
import com.tortatix.dota2app.video.competition.CompetitionVideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * V1 and V3 from the video tab: live rooms and their filters, the videos of a category with the
 * album red dot and its second-level list, and the competition videos down to a round's page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        VideoSteps.start(TestSupport.DATA);
        TestSupport.versionChecked();
    }

    @After
    public void tearDown() {
        // Pairs with the server start inside VideoSteps.start, so every test runs against its own
        // server.
        ContentServer.stop();
    }

    /**
     * setup() takes the activity through create, start and resume. The cast fails with a
     * ClassCastException if the click has not made the video tab the current fragment.
     */
    private VideoTabFragment openTab() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle();
        main.findViewById(R.id.btn_video).performClick();
        settle();
        return (VideoTabFragment) main.getCurrentFragment();
    }

    /**
     * Returns the first child fragment of the given type whose "title" argument equals title. A
     * null title takes the first fragment of the type and reads no arguments. When a title is
     * given, every fragment of that type must carry an arguments bundle. If no fragment matches,
     * the test fails with the missing title.
     */
    private static <F extends Fragment> F page(VideoTabFragment tab, Class<F> type, String title) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && (title == null || title.equals(f.getArguments().getString("title")))) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /**
     * The list fragment's view is a pull-to-refresh wrapper, and the rows are in the ListView it
     * wraps.
     */
    private static ListView rows(SimpleListFragment fragment) {
        return (ListView) fragment.getListView().getRefreshableView();
    }

    /**
     * A cell matches if any of its visible texts equals name. Only cells laid out as grid children
     * are searched, so a filter scrolled out of view is not found. The child index is passed as
     * both position and id, which holds only while the grid shows its first item at index 0.
     */
    private static void tapFilter(Fragment page, String name) {
        GridView grid = (GridView) page.getView().findViewById(R.id.filter_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    /**
     * Idling the main looper runs the work the click posted. getNextStartedActivity then takes the
     * oldest started intent, or null when the click opened a dialog instead of an activity.
     */
    private static Intent tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void liveRoomsFollowTheFiltersAndAnUpdatedAlbumOpensItsSecondLevelList() throws Exception {
        // Stores album c1 with an earlier last_uped than the album list from the server brings.
        // That difference is what makes the red dot show further down.
        new VideoTableStore(context).save(new VideoItemBean("c1", 1418600000000L));
        VideoTabFragment tab = openTab();
        VideoListFragment live = page(tab, VideoListFragment.class, "直播");
        assertTrue(texts(live.getView()).contains("冬季赛直播"));
        assertTrue(texts(live.getView()).contains("平台"));
        tapFilter(live, "斗鱼");
        settle();
        // The chosen filter goes in filter1, percent-encoded. The list restarts at offset 0 with a
        // page size of 20.
        assertTrue(ContentServer.requested().contains(
                "http://push.example/api/live/roomList?filter1=%E6%96%97%E9%B1%BC&offset=0&limit=20"));
        // A live row asks first through a dialog, so nothing starts on the click. The positive
        // button confirms, and only then does VideoDetailActivity start with is_live set.
        tapRow(rows(live), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getBooleanExtra("is_live", false));

        final VideoListFragment videos = page(tab, VideoListFragment.class, "视频");
        tapFilter(videos, "赛事");
        // The filtered list of the videos page arrives from the server, so the test polls for the
        // album title for up to 300 tries instead of relying on one settle.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(videos.getView()).contains("冬季赛专辑");
            }
        });
        View album = rows(videos).getChildAt(0);
        assertEquals(View.VISIBLE, album.findViewById(R.id.red_dot).getVisibility());
        // Showing the list has already written the album's newer update time into the store, while
        // the row still shows the red dot.
        assertEquals(1418700000000L, new VideoTableStore(context).findById("c1").last_uped);
        Intent second = tapRow(rows(videos), 0);
        assertEquals(VideoListActivity.class.getName(), second.getComponent().getClassName());

        // The intent from the album row starts the second-level list. That list shows the album
        // title above its episodes.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, second).setup().get();
        settle();
        assertTrue(texts(list.getWindow().getDecorView()).contains("冬季赛专辑"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("解说第1期"));
        ListView inner = (ListView) ((PullToRefreshListView) list.findViewById(R.id.simple_list_view)).getRefreshableView();
        tapRow(inner, 0);
        // Again the positive button of a confirm dialog starts the detail page. The detail page
        // gets collect_type "4" and the episode's video_id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("collect_type"));
        assertEquals("v201", detail.getStringExtra("video_id"));
    }

    @Test
    public void anEventListsItsMatchesByDateAndARoundOpensItsPageWithTheRoundChooser() throws Exception {
        VideoTabFragment tab = openTab();
        // The events fragment is looked up by type alone. Moving the view pager to page 1 then
        // brings it on screen, and settle lets its list load before the event name is checked.
        CompetitionEventVideoFragment events = page(tab, CompetitionEventVideoFragment.class, null);
        ((android.support.v4.view.ViewPager) tab.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        assertTrue(texts(events.getView()).contains("冬季赛"));
        Intent matches = tapRow(rows(events), 0);
        assertEquals(CompetitionVideoListActivity.class.getName(), matches.getComponent().getClassName());

        CompetitionVideoListActivity list = Robolectric.buildActivity(CompetitionVideoListActivity.class, matches).setup().get();
        settle();
        View root = list.getWindow().getDecorView();
        // The match list groups its rows under a date header, and each row shows a time and the
        // match name.
        assertTrue(texts(root).contains("2014-12-14"));
        assertTrue(texts(root).contains("19:00 决赛"));
        GridView rounds = (GridView) root.findViewById(R.id.round_grid);
        // The round chooser holds three rounds. Clicking the second one (index 1) opens that
        // round's page and passes all three round URLs along.
        assertEquals(3, rounds.getAdapter().getCount());
        rounds.performItemClick(rounds.getChildAt(1), 1, 1);
        // The round page starts only after background work, so the test polls with
        // peekNextStartedActivity. That call leaves the intent in place for getNextStartedActivity
        // below.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent round = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), round.getComponent().getClassName());
        assertEquals("http://www.game-portal.example/match/m1_2.html", round.getStringExtra("URL"));
        assertEquals("7", round.getStringExtra("collect_type"));
        assertEquals(3, round.getStringArrayExtra("URLS").length);
    }
}
