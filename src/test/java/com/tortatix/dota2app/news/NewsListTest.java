package com.tortatix.dota2app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.barcode.CaptureActivity;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        ContentServer.start(new File("src/test/resources/data"));
        AppPrefs.getInstance().putString("first_launch", "false");
        ReflectionHelpers.setStaticField(NewsListFragment.class, "firstLoad", true);
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void allPageShowsBannerAndFirstPageThenLoadsTheNext() throws Exception {
        final NewsListFragment page = page(R.string.news_all);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getAdapter().getCount() == 2;
            }
        });
        assertEquals(Arrays.asList("125", "124"), ids(page));
        assertNotNull(page.headView);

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
        final NewsTabFragment tab = (NewsTabFragment) activity.getCurrentFragment();
        page(R.string.news_all);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "130".equals(AppPrefs.getInstance().getString("latest_news_id"));
            }
        });
        assertEquals(Arrays.asList(true, false, false, false, false),
                ReflectionHelpers.getField(tab.getTabIndicator(), "showRedDotList"));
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
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.portal.example/news/125.html", next.getStringExtra("URL"));
        assertEquals("3", next.getStringExtra("collect_type"));

        Thread.sleep(300);
        page.reload(false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getAdapter().getCount() == 2 && ((NewsListAdapter) page.getAdapter()).getItem(0).hasRead;
            }
        });
        assertFalse(((NewsListAdapter) page.getAdapter()).getItem(1).hasRead);
    }

    @Test
    public void topRightButtonOpensTheScanner() {
        activity.getCurrentFragment().getView().findViewById(R.id.title_right_out_image).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTitleAsksForItsOwnList() {
        Context context = RuntimeEnvironment.getApplication();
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

    private static List<String> ids(NewsListFragment page) {
        List<String> ids = new ArrayList<>();
        NewsListAdapter adapter = (NewsListAdapter) page.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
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
}
