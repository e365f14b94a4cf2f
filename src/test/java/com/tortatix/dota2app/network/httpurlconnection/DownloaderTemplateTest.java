/*
 * Tests DownloaderTemplate against the content server serving TestSupport.DATA. It covers a signed
 * form POST whose JSON envelope is read into a Result, and a missing network that fails before any
 * request is made. It also covers an HTTP failure and unreadable JSON, each of which sets its own
 * error code. The server is stopped after each test, and the no-network test relies on the request
 * list starting empty.
 */
package com.tortatix.dota2app.network.httpurlconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.JewBox.bean.UserInfoResponse;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.NewsDownloader;
import com.tortatix.dota2app.news.bean.NewsListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTemplateTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        ContentServer.start(TestSupport.DATA);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void postsSignedFormAndReadsEnvelope() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("id", "76561198000000001");
        // sign adds a "sign" entry to params, which the body check below reads back.
        ApiConfig.sign(params);

        // The anonymous TypeToken subclass keeps the full Result<UserInfoResponse> type, which
        // Gson needs to read the nested result.
        Result<UserInfoResponse> result = new DownloaderTemplate<UserInfoResponse>(context).getResultWithParams(params,
                "http://msgpush.example/api/public/mrecord/querUser", new TypeToken<Result<UserInfoResponse>>() {
                });

        assertTrue(result.isHasReturnValidCode());
        assertEquals(0, result.getCode());
        assertEquals("ok", result.getMessage());
        assertEquals("Miracle", result.getResult().getUserInfos().get(0).getNickname());
        String body = ContentServer.posted().get(0).bodyText();
        // The first posted body must hold the id and the same sign value that was computed before
        // the request.
        assertTrue(body, body.contains("id=76561198000000001") && body.contains("sign=" + params.get("sign")));
    }

    @Test
    public void noNetworkFailsWithoutRequest() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connection check fails.
        shadowOf(manager).setActiveNetworkInfo(null);

        Result<NewsListResponse> result = new NewsDownloader(context).fetchHotNews(9);

        assertFalse(result.isHasReturnValidCode());
        assertEquals(Result.ERROR_NO_NETWORK, result.getErrorCode());
        // No request reaches the server, so the network check happens before any connection is
        // opened.
        assertTrue(ContentServer.requested().isEmpty());
    }

    @Test
    public void httpErrorAndBadJsonSetTheirErrorCodes() {
        NewsDownloader downloader = new NewsDownloader(context);

        // Page 8 is not served, so the result gets ERROR_HTTP and carries no parsed body.
        Result<NewsListResponse> missing = downloader.fetchHotNews(8);
        assertEquals(Result.ERROR_HTTP, missing.getErrorCode());
        assertNull(missing.getResult());

        // Page 9 is served but can't be parsed, which gives ERROR_DATA rather than ERROR_HTTP.
        Result<NewsListResponse> truncated = downloader.fetchHotNews(9);
        assertEquals(Result.ERROR_DATA, truncated.getErrorCode());
        assertFalse(truncated.isHasReturnValidCode());
        // For the missing page, getResultString returns null rather than a body.
        assertNull(new DownloaderTemplate<NewsListResponse>(context).getResultString("http://www.portal.example/wapnews/hotnewsList8.html"));
    }
}
