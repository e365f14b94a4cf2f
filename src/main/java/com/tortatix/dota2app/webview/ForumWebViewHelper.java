/*
 * Forum page helper with its own layout holding back, forward and refresh buttons for the
 * fragment's WebView. onPause fills the share keys with fixed forum values and wires the buttons;
 * onResume sets the back and forward icons from the WebView history. shouldOverrideUrlLoading
 * handles the single sign-on flow. When logged in, login URLs get the stored account and ticket
 * appended; otherwise the user is sent to LoginActivity. The logout URL clears the local session,
 * notifies other screens and returns to the forum home page.
 */
package com.tortatix.dota2app.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.news.DetailWebViewFragment;
import com.tortatix.dota2app.person.LoginActivity;

import de.greenrobot.event.EventBus;

public class ForumWebViewHelper extends DetailWebViewHelper implements View.OnClickListener {

    /**
     * Assigned in toggleCollect; onResume uses backButton and forwardButton without a null check,
     * so onPause must have run first.
     */
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;

    public ForumWebViewHelper(DetailWebViewFragment fragment) {
        super(fragment);
    }

    @Override
    public int getType() {
        return R.layout.webview_forum;
    }

    @Override
    public void onPause() {
        super.onPause();
        checkCollectStatus();
        toggleCollect();
    }

    private void checkCollectStatus() {
        // These values are fixed rather than taken from the arguments, so every forum page shares
        // the same link, image, title and description.
        fragment.getArguments().putString("http://app.dota2.com.cn", "http://bbs.gameportal.example/forum.php");
        fragment.getArguments().putString("http://app.dota2.com.cn/images/share.jpg", "http://app.gameportal.example/images/share.jpg");
        fragment.getArguments().putString("DOTA2er\u5fc5\u5907\u624b\u673a\u8f6f\u4ef6\u300c\u5b8c\u7f8e\u5200\u5854\u300d", "《DOTA2》官方论坛");
        fragment.getArguments().putString("\u53d1\u73b0\u4e00\u4e2a\u5f88\u4e0d\u9519\u7684DOTA2\u624b\u673a\u8f85\u52a9\u8f6f\u4ef6\u300c\u5b8c\u7f8e\u5200\u5854\u300d\uff0c\u8f6f\u4ef6\u4e0b\u8f7d\uff1ahttp://app.dota2.com.cn", "《DOTA2》是MOBA游戏始祖dota的续作，创造了竞技游戏的一个新的时代！");
        fragment.getArguments().putString("sina_wb_desc", "《DOTA2》是MOBA游戏始祖dota的续作，创造了竞技游戏的一个新的时代！");
        fragment.getArguments().putString("qq_wb_desc", "《DOTA2》是MOBA游戏始祖dota的续作，创造了竞技游戏的一个新的时代！");
    }

    private void toggleCollect() {
        // Needs the fragment's view to exist; the listeners set here are set again on every pause.
        backButton = (ImageView) fragment.getView().findViewById(R.id.back);
        backButton.setOnClickListener(this);
        forwardButton = (ImageView) fragment.getView().findViewById(R.id.forward);
        forwardButton.setOnClickListener(this);
        refreshButton = (ImageView) fragment.getView().findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                // Back and forward do nothing when the WebView has no history in that direction.
                if (fragment.getWebView().canGoBack()) {
                    fragment.getWebView().goBack();
                }
                break;
            case R.id.forward:
                if (fragment.getWebView().canGoForward()) {
                    fragment.getWebView().goForward();
                }
                break;
            case R.id.refresh:
                fragment.getWebView().reload();
                fragment.getLoadingHelper().showLoadingView();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Icons are set only here, from the history state at resume time.
        if (fragment.getWebView().canGoBack()) {
            backButton.setImageResource(R.drawable.webview_back_yes);
        } else {
            backButton.setImageResource(R.drawable.webview_back_not);
        }
        if (fragment.getWebView().canGoForward()) {
            forwardButton.setImageResource(R.drawable.webview_forward_yes);
        } else {
            forwardButton.setImageResource(R.drawable.webview_forward_not);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // true tells the WebView the URL was handled here; only the final branch defers to the
        // base helper.
        boolean ret = true;
        if (url.startsWith("http://passport.sso.example/sso/login")) {
            if (AuthManager.getInstance(fragment.getActivity()).isLoggedIn()) {
                // Adds account and ticket with '&', which assumes the login URL already has a
                // query string.
                view.loadUrl(url + "&account=" + AuthManager.getInstance(fragment.getActivity()).getUserName()
                        + "&ticket=" + AuthManager.getInstance(fragment.getActivity()).getTicket());
            } else {
                // A fixed login address is stored on the fragment before LoginActivity starts with
                // request code 1001.
                fragment.setLoginUrl("http://passport.sso.example/sso/login?continue=http%3A%2F%2Fbbs.gameportal.example%2Fsso_callback.php&service=bbsdota2&location=7b2263616c6c6261636b223a22706c7567696e2e7068703f69643d77616e6d656973736f266d6f62696c653d6e6f266974656d3d73736f266d796d6f643d73736f266d7961633d6c6f67696e6564222c2272656665726572223a22666f72756d2e7068703f6d6f62696c653d796573227d");
                fragment.startActivityForResult(LoginActivity.createIntent(fragment.getActivity()), 1001);
            }
        } else if (url.contains("http://passport.sso.example/sso/accounts/LogoutAllService")) {
            AuthManager.getInstance(fragment.getActivity()).logout();
            // Posted so other parts of the app can react to the logout; the WebView then goes back
            // to the forum home page.
            EventBus.getDefault().post(new Event(EventType.LOGOUT_REFRESH_PERSON_TAB));
            fragment.getWebView().loadUrl("http://bbs.gameportal.example/forum.php");
        } else {
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }
}
