/*
 * Tests the competition event screens against the content server with a logged-in user. The first
 * test opens the info tab and moves the competition tab to the event section. It waits for one
 * named group to load two events and clicks the first data row. It then builds the detail activity
 * from the intent that click started and checks its cards, its intro and its reminder query. The
 * second test asks the team ranking list for a second page, which comes back empty. The server is
 * started before each test and stopped after it.
 */
package com.tortatix.dota2app.competiton;

import static com.tortatix.dota2app.TestSupport.find;
import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.texts;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.competiton.CompetitionSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.competiton.event.AllTeamRankingActivity;
import com.tortatix.dota2app.competiton.event.CompetitionEventDetailActivity;
import com.tortatix.dota2app.competiton.event.CompetitionEventDetailFragment;
import com.tortatix.dota2app.competiton.event.CompetitionEventItemFragment;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * C3: the event groups, an event's detail with its cards, and the "all" lists.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void eventOfTheFirstGroupOpensWithItsCards() throws Exception {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.btn_info).performClick();
        // The two-argument find comes from TestSupport; the four-argument one from
        // CompetitionSteps matches on a fragment argument.
        CompetitionTabFragment tab = find(tabs.getSupportFragmentManager(), CompetitionTabFragment.class);
        tab.scrollToTitle("赛事");
        // The group fragment is looked up in the tab's child fragment manager, not the activity's,
        // and picked by its "title" argument.
        final CompetitionEventItemFragment group = find(tab.getChildFragmentManager(), CompetitionEventItemFragment.class, "title", "高端组");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return group.getAdapter().getCount() == 2;
            }
        });
        // The request for the group's event list has to carry category=1.
        assertTrue(requested("apiName=competitionEvent_list").contains("category=1"));
        ListView rows = group.getListView().getRefreshableView();
        // The ListView's adapter puts header views first, so the header count is the position of
        // the first event; with one header, for example, row is 1.
        int row = rows.getHeaderViewsCount();
        // The position is also passed as the id, and a freshly built row stands in as the clicked
        // view.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds the detail screen itself.
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CompetitionEventDetailActivity.class.getName(), open.getComponent().getClassName());

        // The detail activity is built from that same intent, so it gets whatever the clicked row
        // put in it.
        CompetitionEventDetailActivity detail = Robolectric.buildActivity(CompetitionEventDetailActivity.class, open).setup().get();
        final View page = find(detail.getSupportFragmentManager(), CompetitionEventDetailFragment.class).getView();
        // The player name appearing anywhere on the page is what shows that the detail data has
        // been bound.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(page).contains("Sumail");
            }
        });
        List<String> texts = texts(page);
        // Passing the whole text list as the failure message shows everything the page held if the
        // expected card is missing.
        assertTrue(texts.toString(), texts.contains("冠军\n663.5万美金"));
        assertTrue(texts.contains("战队榜") && texts.contains("CDEC") && texts.contains("蝙蝠骑士"));
        String intro = ((TextView) page.findViewById(R.id.intro_text)).getText().toString();
        assertTrue(intro, intro.contains("比赛版本: 6.84") && intro.contains("赛制: BO3"));
        // the event's own reminder asks with type 2
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requested("/api/match/queryAlertStatus?").contains("type=2");
            }
        });
        // The query is read again after the wait so that type, oid and userid are checked on the
        // same request.
        String query = requested("/api/match/queryAlertStatus?");
        assertTrue(query, query.contains("type=2") && query.contains("oid=1") && query.contains("userid=173001"));
    }

    @Test
    public void allTeamRankingPagesUntilAnEmptyPage() throws Exception {
        // The intent carries the event id "1" and the list title.
        Intent intent = AllTeamRankingActivity.createIntent(RuntimeEnvironment.getApplication(), "1", "战队榜");
        AllTeamRankingActivity activity = Robolectric.buildActivity(AllTeamRankingActivity.class, intent).setup().get();
        final AllTeamRankingActivity.AllRecentCompetitionFragment list = activity.getFragment();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // onReachedEnd is not reachable from outside PullToRefreshBase, so reflection calls it to
        // stand for the user scrolling to the bottom.
        Method reachedEnd = PullToRefreshBase.class.getDeclaredMethod("onReachedEnd");
        reachedEnd.setAccessible(true);
        // getListView() is used as the receiver, so it has to return the PullToRefreshBase itself,
        // not the ListView inside it.
        reachedEnd.invoke(list.getListView());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The expected toast is what tells the test that the second page has come back.
                return "没有更多了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(requested("competitionEvent_teamRanking").contains("page=2"));
        // The count stays at 2 because the empty second page adds no rows.
        assertEquals(2, list.getAdapter().getCount());
    }
}
