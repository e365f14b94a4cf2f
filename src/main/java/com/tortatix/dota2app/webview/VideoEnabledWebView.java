/*
 * A plain WebView subclass with the three standard constructors, so it can be built in code or
 * inflated from a layout, which uses the two-argument one.
 */
package com.tortatix.dota2app.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The detail page's web view; its HTML5 videos go full screen through FullScreenController.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
