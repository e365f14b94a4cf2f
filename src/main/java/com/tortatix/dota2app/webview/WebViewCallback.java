/*
 * Contract through which the detail web screen hands top-bar setup, lifecycle, back navigation and
 * WebView URL hooks to a helper.
 */
package com.tortatix.dota2app.webview;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tortatix.dota2app.news.ArticleWebViewClient;

public interface WebViewCallback {
    public int getType();

    public void onReset();

    public void onPause();

    public void onResume();

    public boolean canGoBack2();

    /**
     * Returns true when the message was taken as an app command.
     */
    public boolean handleSendApp(String url);

    public void onPageFinished(WebView view, String url);

    public void onVisibilityChanged(boolean isVisibleToUser);

    public void setExtraData(FullScreenController fullViewController);

    public void setListItem(ArticleWebViewClient articleWebViewClient);

    public boolean shouldOverrideUrlLoading(WebView view, String url);

    public WebResourceResponse shouldInterceptRequest(WebView view, String url);

    public void initTopView(boolean showFavIcon);

    public boolean isLocalUrl(String url);
}
