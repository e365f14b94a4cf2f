/*
 * Drives the loading and retry views of an article WebView through the page start, finish and
 * error callbacks, and passes link and request decisions to overridable hooks. loadFailed is the
 * state shared between the callbacks: onPageStarted clears it, onReceivedError sets it, and
 * onPageFinished shows the content only while it is still clear.
 */
package com.tortatix.dota2app.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortatix.dota2app.common.widget.LoadingHelper;

/**
 * The article page's client: the loading view stays until the page finishes. Subclasses take
 * links and requests through handleUrlLoading and handleInterceptRequest.
 */
public class ArticleWebViewClient extends WebViewClient {

    protected Activity activity;
    protected LoadingHelper loadingHelper;
    protected DetailWebViewFragment fragment;

    /**
     * The page being shown; requests for other addresses are its resources.
     */
    public String pageUrl;

    /**
     * Needed because WebView still calls onPageFinished after an error; the flag keeps the retry
     * view from being replaced by the content.
     */
    private boolean loadFailed;

    public ArticleWebViewClient(Activity activity, LoadingHelper loadingHelper, String url,
                                DetailWebViewFragment fragment) {
        this.activity = activity;
        this.loadingHelper = loadingHelper;
        this.pageUrl = url;
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // WebView calls this on a background thread, so overrides of handleInterceptRequest must
        // not touch views.
        return handleInterceptRequest(view, url);
    }

    /**
     * False lets the web view load the link itself.
     */
    public boolean handleUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Null lets the web view fetch the address itself.
     */
    public WebResourceResponse handleInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every new page start updates pageUrl, so it tracks the latest page rather than the
        // address given to the constructor.
        pageUrl = url;
        loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!loadFailed) {
            loadingHelper.showContentView();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        loadingHelper.showRetryView();
    }
}
