// Stand-in for the Youzan shop SDK's YouzanBrowser: a WebView that keeps its subscriptions. A page loaded while no shop
// user is signed in (com.youzan.sdk.g) asks for one through the sign-in subscribers; sharePage() hands the page's link
// and title to the share subscribers. It has no payment path: nothing is bought through it.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.youzan.sdk.d.a.e;
import com.youzan.sdk.web.a.b;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private final List<com.youzan.sdk.web.b.a> shareSubscribers = new ArrayList<com.youzan.sdk.web.b.a>();
    private final List<com.youzan.sdk.web.b.b> authSubscribers = new ArrayList<com.youzan.sdk.web.b.b>();

    public YouzanBrowser(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void subscribe(com.youzan.sdk.web.b.a s) {
        shareSubscribers.add(s);
    }

    public void subscribe(com.youzan.sdk.web.b.b s) {
        authSubscribers.add(s);
    }

    public List<Object> getSubscriptions() {
        List<Object> all = new ArrayList<Object>(shareSubscribers);
        all.addAll(authSubscribers);
        return all;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (com.youzan.sdk.g.user() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    b event = new b("userInfo");
                    for (com.youzan.sdk.web.b.b s : new ArrayList<com.youzan.sdk.web.b.b>(authSubscribers)) s.a(event);
                }
            });
        }
    }

    public void sharePage() {
        b event = new b("share");
        e info = new e(getUrl(), null, getTitle(), getTitle());
        for (com.youzan.sdk.web.b.a s : new ArrayList<com.youzan.sdk.web.b.a>(shareSubscribers)) s.a(event, info);
    }

    /** Goes one page back when it can; false when there is no page to go back to. */
    public boolean pageGoBack() {
        if (!canGoBack()) return false;
        goBack();
        return true;
    }
}
