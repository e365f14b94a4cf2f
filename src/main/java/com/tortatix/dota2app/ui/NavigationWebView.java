/*
 * Loads a bundled welcome HTML page with JavaScript and DOM storage on, and checks each navigation
 * for a "sendapp=" query holding JSON. An "action" of "enterapp" calls the registered dismiss
 * listener. NavigationActivity uses that listener to close its dialog and finish.
 */
package com.tortatix.dota2app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationWebView extends WebView {

    public NavigationWebView(Context context) {
        super(context);
        initWebView();
    }

    public NavigationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public NavigationWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }


    /**
     * Null until set; before that an enterapp action calls nothing.
     */
    private WelcomeDismissListener dismissListener = null;

    public void setOnWelcomeDialogDismissListener(WelcomeDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface WelcomeDismissListener {
        void onWelcomeDismiss();
    }

    private void initWebView() {
        loadUrl("file:///android_asset/welcome/html/index.html");
        initWebSettings(this);
        setWebClient(this);
    }

    private void initWebSettings(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    private void setWebClient(WebView webView) {
        webView.setWebViewClient(getDefaultWebViewClient());
    }

    public WebViewClient getDefaultWebViewClient() {
        return new WelcomeWebViewClient();
    }

    class WelcomeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // parseSendApp returns false on every path, so each url still goes to the default
            // handling after any listener call.
            if (parseSendApp(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


    }

    /**
     * The check looks at the raw url, and parsing uses the decoded form; decoding or JSON errors
     * are printed and the url is ignored.
     */
    private boolean parseSendApp(String str) {
        if (str.contains("?sendapp=")) {
            try {

                // Takes the text after the last "sendapp=", e.g. a decoded
                // "index.html?sendapp={\"action\":\"enterapp\"}" gives the JSON object that is
                // parsed next.
                String temp = URLDecoder.decode(str, "utf-8").split("sendapp=")[URLDecoder.decode(str, "utf-8").split("sendapp=").length - 1];
                JSONObject jsonObject = new JSONObject(temp);
                // A missing "action" key throws JSONException, which the catch below handles.
                String action = jsonObject.getString("action");
                switch (action) {
                    case "enterapp":
                        if (dismissListener != null) {
                            dismissListener.onWelcomeDismiss();
                        }
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
