/*
 * Shows a web page in a YouzanBrowser with a title bar and routes the browser's share and login
 * events. The host calls setUrlAndTitle, which stores both values as fragment arguments; init
 * later injects views, reads them back and loads the page. One subscriber shares the page through
 * ShareHelper when the browser supplies share data. The other, on its event, either calls share()
 * at once or first starts LoginActivity and resumes in onActivityResult. The back key and a
 * declined login both step back through the page history before leaving the screen.
 */
package com.tortatix.dota2app.JewBox.youzan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.person.LoginActivity;
import com.youzan.sdk.d.a.e;
import com.youzan.sdk.g;
import com.youzan.sdk.h;
import com.youzan.sdk.web.a.b;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YouzanWebViewFragment extends BaseFragment {

    @ViewId(value = R.id.webview)
    private YouzanBrowser webView;

    private String url;

    /**
     * Request code that onActivityResult matches to recognise the return from LoginActivity.
     */
    final static int REQUEST_LOGIN = 16;

    /**
     * Must run before the fragment is initialised, because init reads the "URL" and "title"
     * arguments set here and getArguments() would otherwise be null. Returns this for chaining.
     */
    public YouzanWebViewFragment setUrlAndTitle(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("title", title);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onFailRequest() {
        webView.reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan_store;
    }

    @Override
    protected void init() {
        // Views must be injected before setupTopView and setupBrowser touch webView.
        ViewInjector.injectViews(this, getView());
        url = getArguments().getString("URL");
        setupTopView();

        setupBrowser();
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.getInstance(getActivity()).resetSharing();
    }

    private void setupTopView() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getArguments().getString("title"))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.VISIBLE)
                .setNextImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        webView.sharePage();
                    }
                });
    }

    private void setupBrowser() {
        webView.subscribe(new ShareAuthSubscriber());
        webView.subscribe(new com.youzan.sdk.web.b.a() {
            @Override
            public void a(b event, e shareInfo) {
                // Events without share data are ignored, and the same shareInfo.a() value fills
                // three of the arguments.
                if(shareInfo != null){
                    ShareHelper.getInstance(getActivity()).shareContentWithImage(shareInfo.e(),shareInfo.c(),shareInfo.a(),shareInfo.g(),shareInfo.a(),shareInfo.a(),null);
                }
            }
        });
    }

    private void loadPage() {
        // A null or empty URL skips loading and leaves the browser empty.
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    //有赞
    private class ShareAuthSubscriber extends com.youzan.sdk.web.b.b {
        @Override
        public void a(b event) {

            // Logged-in users share straight away; others are sent to LoginActivity, and the share
            // resumes in onActivityResult only if login returns RESULT_OK.
            if(AuthManager.getInstance(getActivity()).isLoggedIn()){
                share();
            }else {
                startActivityForResult(LoginActivity.createIntent(YouzanWebViewFragment.this.getContext()), REQUEST_LOGIN);
            }
        }
    }

    /**
     * Fills a new h with the getUser173Id value, the user name, the name prefixed with "APP_" and
     * an image address, then passes it with the browser to g.a.
     */
    private void share() {
        h h =new h();
        h.d(AuthManager.getInstance(getActivity()).getUser173Id());
        h.e(AuthManager.getInstance(getActivity()).getUserName());
        h.b("APP_" + AuthManager.getInstance(getActivity()).getUserName());
        h.a("http://app.example/images/share.jpg");
        g.a(webView,h);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_LOGIN == requestCode){
            if (Activity.RESULT_OK == resultCode){
                 share();
            }else{
                // Login was cancelled or failed, so go back one page; if the page has no history,
                // leave the screen through the activity's back handling.
                boolean canGoBack = webView.pageGoBack();
                if (!canGoBack){
                    getActivity().onBackPressed();
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView.pageGoBack()){
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
