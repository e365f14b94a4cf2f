/*
 * Exercises the news tab of MainTabActivity, whose NewsListFragment pages load their lists from
 * ContentServer. The tests cover paging, the tab's red dot driven by the update check and
 * latest_news_id, read marks after a tap, the scanner button and the per-category URLs
 * NewsDownloader requests. setUp resets the application, starts the server, records a version
 * check and resets the static firstLoad before building the activity. tearDown settles pending
 * work before stopping the server, so that work cannot spill into the next test. page() finds a
 * page by its title argument among the tab's child fragments.
 */
package com.tortatix.dota2app.news;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.barcode.CaptureActivity;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.info.InfoActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * Built fresh in setUp after the server and prefs are ready, so the pages' first loads reach
     * that server.
     */
    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        // MyApplication keeps the application of the first test in this JVM, and with it that test's prefs.
        TestSupport.resetApp();
        TestSupport.startServer();
        // A version check done today: VersionChecker also stores latest_news_id and would race the page.
        TestSupport.versionChecked();
        // firstLoad is static and survives between tests, so it is set back to true to make each
        // test's first page load count as the first.
        ReflectionHelpers.setStaticField(NewsListFragment.class, "firstLoad", true);
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // the pages' loads and update checks finish here, not in the next test (firstLoad is static)
        TestSupport.settle();
        ContentServer.stop();
    }

    @Test
    public void allPageShowsBannerAndFirstPageThenLoadsTheNext() throws Exception {
        // The all page's first load holds two items, 125 and 124, in server order.
        final NewsListFragment page = page(R.string.news_all);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getAdapter().getCount() == 2;
            }
        });
        assertEquals(Arrays.asList("125", "124"), ids(page));
        // the banner's action opens the hero library
        page.headView.getView().findViewById(R.id.pic).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // onReachedEnd is not public, so it is invoked by reflection to act as a scroll to the
        // end. The next page must be appended after the existing rows, giving 125, 124, 120.
        Method reachedEnd = PullToRefreshBase.class.getDeclaredMethod("onReachedEnd");
        reachedEnd.setAccessible(true);
        reachedEnd.invoke(page.getListView());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getAdapter().getCount() == 3;
            }
        });
        assertEquals(Arrays.asList("125", "124", "120"), ids(page));
    }

    @Test
    public void newerNewsOnTheServerPutsARedDotOnTheTab() throws Exception {
        // Right after setup the current fragment is the news tab.
        final NewsTabFragment tab = (NewsTabFragment) activity.getCurrentFragment();
        page(R.string.news_all);
        // showRedDotList has one flag per title, five in all. Only the first, the all page, gets a
        // dot, and the newest id seen, 130, is stored as latest_news_id.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Arrays.asList(true, false, false, false, false).equals(
                        ReflectionHelpers.getField(tab.getTabIndicator(), "showRedDotList"));
            }
        });
        assertEquals("130", AppPrefs.getInstance().getString("latest_news_id"));
    }

    @Test
    public void redDotStaysThroughALaterCheckAndGoesOnReload() throws Exception {
        final NewsTabFragment tab = (NewsTabFragment) activity.getCurrentFragment();
        final NewsListFragment page = page(R.string.news_all);
        final List<Boolean> dot = Arrays.asList(true, false, false, false, false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dot.equals(ReflectionHelpers.getField(tab.getTabIndicator(), "showRedDotList"));
            }
        });
        // the next periodic check finds the same newest id
        page.checkAppUpdate();
        // Two requests for the update page mean the first load's check and the explicit one have
        // both run. settle then lets the second finish before the dot is checked again.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Collections.frequency(ContentServer.requested(), "http://www.game-portal.example/wapnews/appUpdate_android.html") == 2;
            }
        });
        TestSupport.settle();
        assertEquals(dot, ReflectionHelpers.getField(tab.getTabIndicator(), "showRedDotList"));

        // A reload of the page must clear its dot, leaving all five flags false.
        page.reload(false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Arrays.asList(false, false, false, false, false).equals(
                        ReflectionHelpers.getField(tab.getTabIndicator(), "showRedDotList"));
            }
        });
    }

    @Test
    public void tappedRowOpensArticleAndIsGreyedOnReload() throws Exception {
        final NewsListFragment page = page(R.string.news_all);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getAdapter().getCount() == 2;
            }
        });
        ListView list = page.getListView().getRefreshableView();
        // Header views come first in the ListView, so the first data row sits at the header count.
        int row = list.getHeaderViewsCount();
        // Clicking it must start DetailWebViewActivity with the row's URL and collect_type "3".
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.portal.example/news/125.html", next.getStringExtra("URL"));
        assertEquals("3", next.getStringExtra("collect_type"));

        Thread.sleep(300);
        // the tap marks the shown row at once; the reload brings new rows whose mark comes from the read table
        final ListItemBean tapped = ((NewsListAdapter) page.getAdapter()).getItem(0);
        // The reload must bring new bean objects, hence the identity check against tapped. The
        // first row is still read because its id is recorded, and the untouched second row stays
        // unread.
        page.reload(false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                NewsListAdapter rows = (NewsListAdapter) page.getAdapter();
                return rows.getCount() == 2 && rows.getItem(0) != tapped && rows.getItem(0).hasRead;
            }
        });
        assertFalse(((NewsListAdapter) page.getAdapter()).getItem(1).hasRead);
    }

    @Test
    public void topRightButtonOpensTheScanner() {
        // The top-right image of the current fragment must start CaptureActivity.
        activity.getCurrentFragment().getView().findViewById(R.id.title_right_out_image).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTitleAsksForItsOwnList() {
        Context context = RuntimeEnvironment.getApplication();
        // Page 7 is requested for each title. Only URLs ending in 7.html are kept, which drops the
        // activity's own requests, and their order must follow the titles array.
        NewsDownloader downloader = new NewsDownloader(context);
        int[] titles = {R.string.news_all, R.string.news_new, R.string.news_match, R.string.news_notice, R.string.news_media};
        for (int title : titles) {
            downloader.fetchNewsByCategory(context.getString(title), 7);
        }
        List<String> asked = new ArrayList<>();
        for (String url : ContentServer.requested()) {
            if (url.endsWith("7.html")) {
                asked.add(url);
            }
        }
        assertEquals(Arrays.asList(
                "http://www.portal.example/wapnews/hotnewsList7.html",
                "http://www.portal.example/wapnews/govnews/index7.html",
                "http://www.portal.example/wapnews/matchnews/index7.html",
                "http://www.portal.example/wapnews/vernews/index7.html",
                "http://www.portal.example/wapnews/medianews/index7.html"),
                asked);
    }

    @Test
    public void failedFirstLoadShowsRetry() throws Exception {
        // The media page's load fails. scrollToTitle selects it so its first load runs, which must
        // end with the retry view, no rows and a request for index.html with no page number.
        final NewsListFragment page = page(R.string.news_media);
        NewsTabFragment tab = (NewsTabFragment) activity.getCurrentFragment();
        tab.scrollToTitle(activity.getString(R.string.news_media));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getLoadingHelper().isRetryViewVisible();
            }
        });
        assertEquals(0, page.getAdapter().getCount());
        assertTrue(ContentServer.requested().contains("http://www.portal.example/wapnews/medianews/index.html"));
    }

    /**
     * Fragments are added asynchronously, so page() polls until one with a matching title argument
     * exists; if several match, the last one found wins.
     */
    private NewsListFragment page(int title) throws Exception {
        final String name = activity.getString(title);
        final NewsListFragment[] found = new NewsListFragment[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                NewsTabFragment tab = (NewsTabFragment) activity.getCurrentFragment();
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof NewsListFragment && name.equals(f.getArguments().getString("title"))) {
                        found[0] = (NewsListFragment) f;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Row ids in adapter order, used to compare against the expected paging order.
     */
    private static List<String> ids(NewsListFragment page) {
        List<String> ids = new ArrayList<>();
        NewsListAdapter adapter = (NewsListAdapter) page.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }
}
