/*
 * Drives the comment screen against the local content server, signed in without a Steam player:
 * setUp starts the server and writes a session, each test builds PersonCommentActivity, and
 * tearDown stops the server. The first test gathers the two list tabs by their "title" argument,
 * waits until each holds one row, then checks the row texts, the stored newest reply time and the
 * reply-status post that carries it. The second test opens the row menu of the "我的评论" tab twice.
 * Once it starts the article screen, and once it posts a reply whose form body is read back from
 * the server's record of posts.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.latestPopup;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static com.tortatix.dota2app.person.PersonTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.person.comment.PersonCommentActivity;
import com.tortatix.dota2app.person.comment.PersonCommentListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * P5: my comments and the replies to me, each fetched as its own list; the reply tab keeps the
 * newest reply's time and asks whether newer replies have come.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCommentTest {

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
        PersonTests.login(false);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void bothListsLoadAndTheReplyTabPollsForNewReplies() throws Exception {
        ActivityController<PersonCommentActivity> controller = Robolectric.buildActivity(PersonCommentActivity.class,
                PersonCommentActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        final PersonCommentActivity activity = controller.get();
        // Refilled on every poll; put replaces an entry with the same title, so repeated polls
        // never add duplicates.
        final Map<String, PersonCommentListFragment> tabs = new HashMap<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list tabs are child fragments of the activity's own fragment, not of its
                // support fragment manager, so they are looked up there.
                for (Fragment f : activity.getFragment().getChildFragmentManager().getFragments()) {
                    if (f instanceof PersonCommentListFragment) {
                        tabs.put(f.getArguments().getString("title"), (PersonCommentListFragment) f);
                    }
                }
                return tabs.size() == 2 && tabs.get("我的评论").getAdapter().getCount() == 1
                        && tabs.get("回复我的").getAdapter().getCount() == 1;
            }
        });
        View mine = tabs.get("我的评论").getListView();
        View replies = tabs.get("回复我的").getListView();
        assertNotNull(findText(mine, "我的评论"));
        assertNotNull(findText(mine, "原文: 冬季版本更新"));
        assertNotNull(findText(replies, "回复你"));
        // The reply tab stores its newest reply's time under this key once its list has loaded;
        // the poll below sends it back.
        assertEquals("2016-01-03 09:00", AppPrefs.getInstance().getString("last_reply_create_time"));

        // The status poll fires some time after the load, so the test waits for the post instead
        // of reading it at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return PersonTests.posted("/api/comment/replyStatus") != null;
            }
        });
        assertTrue(PersonTests.posted("/api/comment/replyStatus").contains("createtime=2016-01-03 09:00"));
        // the poll stops while the screen is paused
        controller.pause();
    }

    @Test
    public void myCommentWithoutExtendOpensItsArticleAndTakesAReply() throws Exception {
        final PersonCommentActivity activity = Robolectric.buildActivity(PersonCommentActivity.class,
                PersonCommentActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The returned fragment is not used; mine looks the tab up again by title.
        TestSupport.find(activity.getSupportFragmentManager(), PersonCommentListFragment.class);
        // getListView returns the pull-to-refresh wrapper; the rows sit in its getRefreshableView.
        final ListView rows = mine(activity).getListView().getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The child count must also be 1 because getChildAt(0) below needs a laid-out row,
                // not only an adapter entry.
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1;
            }
        });
        // A row tap opens a popup menu; latestPopup returns the newest one, so it is fetched again
        // after every tap.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        findText(latestPopup().getContentView(), "查看原文").performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), article.getComponent().getClassName());
        // The id 125 is the id of the article the comment was made on.
        assertEquals("125", ((ListItemBean) article.getSerializableExtra("listitembean")).getId());

        // the reply's content item is rebuilt from the comment's own fields
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        findText(latestPopup().getContentView(), "回复").performClick();
        // Tapping the menu item opens a new input popup, so the popup is looked up again.
        View pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.input_editText)).setText("同意");
        pop.findViewById(R.id.submitBtn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return PersonTests.posted("/api/comment/save") != null;
            }
        });
        String body = PersonTests.posted("/api/comment/save");
        // contentid is the commented article's id and replyid is the id of the tapped comment, m1.
        assertTrue(body, body.contains("contentid=125") && body.contains("replyid=m1"));
    }

    /**
     * Returns null when no tab has that title, and the caller would then fail on getListView.
     */
    private static PersonCommentListFragment mine(PersonCommentActivity activity) {
        for (PersonCommentListFragment tab : TestSupport.all(activity.getSupportFragmentManager(), PersonCommentListFragment.class)) {
            if ("我的评论".equals(tab.getArguments().getString("title"))) {
                return tab;
            }
        }
        return null;
    }
}
