/*
 * Moves a web page's video between the page and a full-screen layout. WebView calls
 * onShowCustomView to enter and onHideCustomView to leave. Between those calls the controller
 * keeps the video view and its callback, so that it can remove the view and notify the callback.
 * It reports each switch to the optional FullScreenCallback.
 */
package com.tortatix.dota2app.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

/**
 * Plays a page's HTML5 video full screen: the video's view goes into videoLayout while
 * nonVideoLayout, which holds the page, is hidden. The callback hears each switch.
 */
public class FullScreenController extends WebChromeClient {

    public interface FullScreenCallback {
        void onFullScreenToggled(boolean isFullScreen);
    }

    private RelativeLayout nonVideoLayout;
    private RelativeLayout videoLayout;
    private View loadingView;
    private VideoEnabledWebView webView;

    private boolean videoFullscreen;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private FullScreenCallback fullscreenCallback;

    public FullScreenController(RelativeLayout nonVideoLayout, RelativeLayout videoLayout,
                                View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setFullscreenCallback(FullScreenCallback callback) {
        this.fullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Kept so that onHideCustomView can remove this exact view and tell WebView it was hidden.
        videoView = view;
        videoViewCallback = callback;
        videoFullscreen = true;
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE rather than GONE keeps the page laid out underneath the video.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenCallback != null) {
            fullscreenCallback.onFullScreenToggled(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Returns early when no video is full screen, so a stray or repeated hide changes nothing
        // and fires no callback.
        if (!videoFullscreen) {
            return;
        }
        videoFullscreen = false;
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            // Tells WebView that the custom view has been taken down, as the WebChromeClient
            // contract requires.
            videoViewCallback.onCustomViewHidden();
        }
        // Cleared so the next show starts with no leftover view or callback.
        videoView = null;
        videoViewCallback = null;
        if (fullscreenCallback != null) {
            fullscreenCallback.onFullScreenToggled(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
