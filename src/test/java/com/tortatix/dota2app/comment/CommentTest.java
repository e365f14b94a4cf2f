/*
 * Runs the comment flow of an article screen against a local ContentServer that records every
 * POST. Clicking the comment bar opens a popup whose submit posts to /api/comment/save; the
 * article then starts CommentDetailListActivity, and clicking a row offers a delete that posts to
 * /api/comment/delete. A second test checks the 200-character cap and the draft that dismissing
 * the popup leaves behind. The network work finishes asynchronously, so each step waits on a
 * condition through TestSupport.waitFor rather than assuming an order.
 */
package com.tortatix.dota2app.comment;

import static com.tortatix.dota2app.TestSupport.latestPopup;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server serves the TestSupport.DATA fixtures for each test and is stopped in
        // tearDown.
        ContentServer.start(TestSupport.DATA);
        app = RuntimeEnvironment.getApplication();
        TestSupport.session("userId", "u2", "userName", "player2", "token", "t2");
        // Both the stored draft and the static CommentPop.draftText are emptied; the static one
        // outlives a single test in the same JVM and would otherwise prefill the input or the
        // hint.
        AppPrefs.getInstance().putString("comment_save_text", "");
        CommentPop.draftText = "";
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void commentPostedFromArticleBarAndOwnCommentDeletedFromList() throws Exception {
        DetailWebViewActivity article = Robolectric.buildActivity(DetailWebViewActivity.class, articleIntent()).setup().get();
        article.findViewById(R.id.comment_layout).performClick();
        final View pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.input_editText)).setText("写得好");
        pop.findViewById(R.id.submitBtn).performClick();
        // Waits for both the recorded POST and the emptied input, so the checks below see the
        // finished submit.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return posted("/api/comment/save") != null && ((EditText) pop.findViewById(R.id.input_editText)).length() == 0;
            }
        });
        String body = posted("/api/comment/save");
        // The body is passed as the message, so a failure shows what was sent; 125 and 3 are the
        // content id and type given in articleIntent.
        assertTrue(body, body.contains("comment=写得好") && body.contains("contentid=125") && body.contains("contentType=3"));
        Intent list = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentDetailListActivity.class.getName(), list.getComponent().getClassName());

        CommentDetailListActivity comments = Robolectric.buildActivity(CommentDetailListActivity.class, list).setup().get();
        final ListView rows = comments.getFragment().getListView().getRefreshableView();
        // Waits until the adapter holds four items and the list has laid out four child views,
        // because the click below needs getChildAt(3) to exist.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 4 && rows.getChildCount() == 4;
            }
        });
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        // The row menu entry is found by its text, 删除, not by an id.
        clickText(latestPopup().getContentView(), "删除");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return posted("/api/comment/delete") != null;
            }
        });
        // The server fixtures give that row the comment id c2.
        assertTrue(posted("/api/comment/delete").contains("commentid=c2"));
    }

    @Test
    public void inputIsCappedAt200AndKeptAsDraft() throws Exception {
        DetailWebViewActivity article = Robolectric.buildActivity(DetailWebViewActivity.class, articleIntent()).setup().get();
        article.findViewById(R.id.comment_layout).performClick();
        PopupWindow popup = latestPopup();
        EditText input = (EditText) popup.getContentView().findViewById(R.id.input_editText);
        StringBuilder text = new StringBuilder();
        // 250 characters is 50 over the cap, so the input must cut the text to its first 200.
        for (int i = 0; i < 250; i++) {
            text.append('字');
        }
        input.setText(text);
        assertEquals(200, input.length());
        // The counter shows the current length followed by a slash.
        assertEquals("200/", ((TextView) popup.getContentView().findViewById(R.id.textNum_textView)).getText().toString());

        popup.dismiss();
        // Dismissing the popup stores exactly the capped text as the draft.
        assertEquals(text.substring(0, 200), AppPrefs.getInstance().getString("comment_save_text"));
        String hint = ((TextView) article.findViewById(R.id.tv_input)).getText().toString();
        // The bar's hint shows the draft after the "[草稿]" prefix.
        assertTrue(hint, hint.startsWith("[草稿]字"));
    }

    private Intent articleIntent() {
        ListItemBean item = new ListItemBean("125", null, "冬季版本更新", "http://www.portal.example/news/125.html", null);
        // showComment is set so the article screen is opened from an item that allows comments.
        item.showComment = true;
        // "125" and "3" are what later appear as contentid and contentType in the saved comment's
        // body.
        return DetailWebViewActivity.createCollectItemIntent(app, item.getUrl(), item.getTitle(), null, null, "{}", "125", "3", item);
    }

    /**
     * Returns the body of the first recorded POST whose URL ends with path, URL-decoded as UTF-8
     * so Chinese text compares as typed. It returns null while no such POST exists, which is what
     * the waitFor conditions test for.
     */
    private static String posted(String path) {
        for (ContentServer.Posted posted : ContentServer.posted()) {
            if (posted.url.endsWith(path)) {
                return URLDecoder.decode(posted.bodyText(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose whole text equals the
     * given text. The result is what performClick returns, so a match with no click listener
     * returns false and the search goes on to the next match.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
