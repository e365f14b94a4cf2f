/*
 * Drives DetailWebViewActivity under Robolectric against pages answered by ContentServer, which is
 * started before and stopped after every test. Each test builds an intent with one of the
 * activity's factory methods and passes it to open(). It then inspects the fragment's web view
 * through its Robolectric shadow: what was loaded, which WebViewClient is installed and which
 * JavaScript interface is registered. The intent and URL decide which helper the fragment takes as
 * its viewDelegate and which bars it shows. Loads finish asynchronously, so every check on loaded
 * content first polls with waitFor.
 */
package com.tortatix.dota2app.news;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.comment.CommentDetailListActivity;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.webview.ForumWebViewHelper;
import com.tortatix.dota2app.webview.NewsCommentWebViewHelper;
import com.tortatix.dota2app.webview.TaobaoWebViewHelper;
import com.tortatix.dota2app.webview.VideoCacheController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DetailWebViewTest {

    /**
     * Shared by several tests and by item(), so the collect-item intent and its ListItemBean both
     * point at the article with id 125.
     */
    private static final String ARTICLE = "http://www.portal.example/news/125.html";
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built so the first page fetch can reach it; tearDown
        // stops it so each test starts with a new server.
        ContentServer.start(TestSupport.DATA);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void articleGetsCommentBarAndPageBridgeSetsTitleAndOpensComments() throws Exception {
        // The bean from item() has showComment set, and the test expects this intent to give
        // NewsCommentWebViewHelper and a visible comment_view.
        DetailWebViewActivity activity = open(DetailWebViewActivity.createCollectItemIntent(context, ARTICLE,
                "冬季版本更新", null, "新英雄一览", "{}", "125", "3", item()));
        final DetailWebViewFragment fragment = activity.getFragment();
        assertTrue(fragment.viewDelegate instanceof NewsCommentWebViewHelper);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.comment_view).getVisibility());
        // The bridge calls below need the page already prepared and handed to loadDataWithBaseURL,
        // so the test waits for that load first.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(fragment.getWebView()).getLastLoadDataWithBaseURL() != null;
            }
        });

        WebViewClient client = shadowOf(fragment.getWebView()).getWebViewClient();
        // A true return means the client consumed the sendapp URL instead of letting the web view
        // navigate; the setWindow title must then appear in some TextView under the top view,
        // which texts() collects at any depth.
        assertTrue(client.shouldOverrideUrlLoading(fragment.getWebView(), sendApp("{\"action\":\"setWindow\",\"title\":\"赛事专题\"}")));
        assertTrue(texts(fragment.getTopView()).contains("赛事专题"));

        assertTrue(client.shouldOverrideUrlLoading(fragment.getWebView(), sendApp("{\"action\":\"openComments\"}")));
        // openComments must start CommentDetailListActivity with the bean under "listitembean"; id
        // 125 shows it is the one passed in through item().
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("125", ((ListItemBean) next.getSerializableExtra("listitembean")).getId());
    }

    @Test
    public void videosGetTheCacheBarForumPagesTheNavigationBarOthersTheShopHelper() throws Exception {
        // A URL under /v/ with a full intent is expected to yield VideoCacheController and its
        // video_load_layout.
        DetailWebViewActivity video = open(DetailWebViewActivity.createFullIntent(context, "http://www.portal.example/v/1.html",
                "视频", null, null, "v1", "{}", "v1", "4", item()));
        assertTrue(video.getFragment().viewDelegate instanceof VideoCacheController);
        assertNotNull(video.getFragment().getView().findViewById(R.id.video_load_layout));

        // A share intent to the members host is expected to yield ForumWebViewHelper with a
        // refresh control.
        DetailWebViewActivity forum = open(DetailWebViewActivity.createTypedShareIntent(context,
                "http://members.portal.example/steam/auth", "找回绑定账号", "6", false));
        assertTrue(forum.getFragment().viewDelegate instanceof ForumWebViewHelper);
        assertNotNull(forum.getFragment().getView().findViewById(R.id.refresh));

        // A bare createIntent for an ordinary page falls through to TaobaoWebViewHelper.
        DetailWebViewActivity plain = open(DetailWebViewActivity.createIntent(context, "http://www.portal.example/shop.html", "商城"));
        assertTrue(plain.getFragment().viewDelegate instanceof TaobaoWebViewHelper);
    }

    @Test
    public void backKeyWalksTheWebHistoryFirst() throws Exception {
        DetailWebViewActivity activity = open(DetailWebViewActivity.createIntent(context, ARTICLE, "资讯"));
        DetailWebViewFragment fragment = activity.getFragment();
        // The shadow reports history, so the back key must call goBack exactly once instead of
        // leaving the activity.
        shadowOf(fragment.getWebView()).setCanGoBack(true);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(fragment.getWebView()).getGoBackInvocations());
    }

    @Test
    public void articlePicturesAreListedForTheImageViewer() throws Exception {
        DetailWebViewActivity activity = open(DetailWebViewActivity.createIntent(context, ARTICLE, "资讯"));
        final DetailWebViewFragment fragment = activity.getFragment();
        // The article holds two pictures; the viewer's "2/2" count below depends on this list
        // having two entries.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.imageUrls.size() == 2;
            }
        });
        // the prepared page, whose pictures call the bridge, is what the web view shows
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(fragment.getWebView()).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(shadowOf(fragment.getWebView()).getLastLoadDataWithBaseURL().data
                .contains("onclick=\"imageOnClickHelper.image('http://www.portal.example/images/p2.png')\""));

        // The interface object is reached through reflection, as the page's onclick would reach
        // it, and setAccessible lets the call through whatever access its class has.
        Object bridge = shadowOf(fragment.getWebView()).getJavascriptInterface("imageOnClickHelper");
        Method image = bridge.getClass().getDeclaredMethod("image", String.class);
        image.setAccessible(true);
        image.invoke(bridge, "http://www.portal.example/images/p2.png");
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), viewer.getComponent().getClassName());

        // p2 is the second of the two pictures, so the viewer opens at index 1 and shows 2/2;
        // moving the pager to index 0 must change the count to 1/2, i.e. position plus one over
        // the total.
        FullImageActivity images = Robolectric.buildActivity(FullImageActivity.class, viewer).setup().get();
        TextView count = (TextView) images.findViewById(R.id.full_image_count_text);
        assertEquals("2/2", count.getText().toString());
        ((PhotoViewPager) images.findViewById(R.id.full_image_view_pager)).setCurrentItem(0);
        assertEquals("1/2", count.getText().toString());
    }

    @Test
    public void pageWithRelativeLinksIsLoadedFromItsUrl() throws Exception {
        // The test expects this page to go through loadUrl with its own address, so no
        // loadDataWithBaseURL call is recorded.
        final String page = "http://www.portal.example/news/126.html";
        final DetailWebViewFragment fragment = open(DetailWebViewActivity.createIntent(context, page, "资讯")).getFragment();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.equals(shadowOf(fragment.getWebView()).getLastLoadedUrl());
            }
        });
        assertNull(shadowOf(fragment.getWebView()).getLastLoadDataWithBaseURL());
    }

    @Test
    public void unreachableArticleShowsRetry() throws Exception {
        // The fetch for 404.html fails, so the retry view must appear and nothing must reach the
        // web view.
        DetailWebViewActivity activity = open(DetailWebViewActivity.createIntent(context, "http://www.portal.example/news/404.html", "资讯"));
        final DetailWebViewFragment fragment = activity.getFragment();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.getLoadingHelper().isRetryViewVisible();
            }
        });
        assertNull(shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pageThatFailsInTheWebViewKeepsRetry() throws Exception {
        final String page = "http://www.portal.example/news/126.html";
        final DetailWebViewFragment fragment = open(DetailWebViewActivity.createIntent(context, page, "资讯")).getFragment();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.equals(shadowOf(fragment.getWebView()).getLastLoadedUrl());
            }
        });
        // a web view reports a failed page as started, error, finished
        WebViewClient client = shadowOf(fragment.getWebView()).getWebViewClient();
        // The callbacks must run in this order; the finish that follows the error must not hide
        // the retry view.
        client.onPageStarted(fragment.getWebView(), page, null);
        client.onReceivedError(fragment.getWebView(), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page);
        client.onPageFinished(fragment.getWebView(), page);
        assertTrue(fragment.getLoadingHelper().isRetryViewVisible());
    }

    @Test
    public void loginPageWaitsForSignIn() throws Exception {
        // LOGINURL is stored before the activity opens. The test expects the qrlogin URL then to
        // show the login dialog and to load nothing into the web view.
        AppPrefs.getInstance().putString("LOGINURL", "http://www.portal.example/qrlogin###http://act.portal.example/login");
        DetailWebViewActivity activity = open(DetailWebViewActivity.createIntent(context, "http://www.portal.example/qrlogin?code=7", ""));
        assertNull(shadowOf(activity.getFragment().getWebView()).getLastLoadedUrl());
        assertTrue(activity.getFragment().urlBuilder.getLoginDialog().isShowing());
    }

    /**
     * setup() runs the activity through create, start and resume. The waitFor condition is true at
     * once, so open does not wait on any particular state.
     */
    private static DetailWebViewActivity open(Intent intent) throws Exception {
        DetailWebViewActivity activity = Robolectric.buildActivity(DetailWebViewActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        return activity;
    }

    /**
     * Id 125 and ARTICLE match the collect-item intent. showComment is what the comment-bar test
     * relies on.
     */
    static ListItemBean item() {
        ListItemBean item = new ListItemBean("125", null, "冬季版本更新", ARTICLE, null);
        item.showComment = true;
        return item;
    }

    private static String sendApp(String json) throws Exception {
        // The JSON is URL-encoded as UTF-8 so its quotes, braces and Chinese titles survive as one
        // query value.
        return "http://www.portal.example/app?sendapp=" + URLEncoder.encode(json, "UTF-8");
    }

    /**
     * Depth-first walk; views that are neither TextView nor ViewGroup add nothing, and a childless
     * group gives an empty list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
