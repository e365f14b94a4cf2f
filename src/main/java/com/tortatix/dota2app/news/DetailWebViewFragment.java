/*
 * Hosts a JavaScript-enabled web view for a detail page and routes almost every page event through
 * a pluggable WebViewCallback delegate. The activity sets that delegate before init; otherwise it
 * defaults to DetailWebViewHelper. init resolves the address through LoginUrlChecker, may add
 * login parameters or stop at a login prompt, then configures the view and loads the page. For
 * http pages, a background request first fetches the content, and its loader collects image
 * addresses into imageUrls; the page's script interface opens FullImageActivity with that list.
 * Login results return through onActivityResult, and lifecycle callbacks pause, resume and finally
 * tear down the web view.
 */
package com.tortatix.dota2app.news;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.base.RequestTask.RequestCallback;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.webview.BaseWebViewFragment;
import com.tortatix.dota2app.webview.DetailWebViewHelper;
import com.tortatix.dota2app.webview.FullScreenController;
import com.tortatix.dota2app.webview.HtmlContentLoader;
import com.tortatix.dota2app.webview.VideoEnabledWebView;
import com.tortatix.dota2app.webview.WebViewCallback;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class DetailWebViewFragment extends BaseWebViewFragment {
    private static final String TAG = DetailWebViewFragment.class.getName();
    /**
     * Set by the hosting activity before init, and its getType also picks the layout. Cleared in
     * onDestroyView.
     */
    WebViewCallback viewDelegate;
    /**
     * Resolves addresses and shows the login dialogs. Detached and cleared in onDestroyView.
     */
    LoginUrlChecker urlBuilder;
    /**
     * Created anew on every initWebView call. The back key handling reads it to check for
     * full-screen video.
     */
    FullScreenController chromeClient;
    /**
     * Created on the first requestContent and reused afterwards, so its loader keeps the address
     * that was current at that first call.
     */
    ImageListCallback listCallback;

    public VideoEnabledWebView getWebView() {
        return webView;
    }

    private VideoEnabledWebView webView;
    private RelativeLayout nonVideoLayout;
    private RelativeLayout videoLayout;

    /**
     * 本地页面标记
     */
    boolean pageFlag = false;

    private String url = "";
    /**
     * Base address for the account and ticket load after request code 1001. It is joined to its
     * parameters with '&', so it is expected to carry a query already.
     */
    private String loginUrl = "";

    /**
     * When true, onPause leaves WebView timers running. Those timers are shared by every web view
     * in the process.
     */
    private boolean keepTimersRunning = false;

    public void setKeepTimersRunning(boolean keepTimersRunning) {
        this.keepTimersRunning = keepTimersRunning;
    }

    public boolean isKeepTimersRunning() {
        return keepTimersRunning;
    }

    public void setViewDelegate(WebViewCallback viewDelegate) {
        this.viewDelegate = viewDelegate;
    }

    @Override
    protected int getLayoutId() {
        // With no delegate, or a delegate type of 0, the base layout is kept. Any other type is
        // used directly as the layout resource id.
        return viewDelegate == null ? super.getLayoutId() : (viewDelegate.getType() == 0 ? super.getLayoutId() : viewDelegate.getType());
    }

    @Override
    protected void init() {
        super.init();
        if (null == viewDelegate) {
            // The steps below all call the delegate, so a default is created when the activity set
            // none.
            viewDelegate = new DetailWebViewHelper(this);
        }
        urlBuilder = new LoginUrlChecker(getActivity(), this);
        // The address must be resolved before readPageFlag and the recruitment checks read it.
        // findViews needs getView to be non-null when init runs.
        initUrlFromArguments();
        findViews();
        readPageFlag();
        applyPageFlag();
        if (!StringUtils.isEmpty(url)) {
            // For the pick and recruitment pages, a logged-out user gets the login retry dialog
            // and init stops before the web view is configured. onActivityResult with request code
            // 1002 calls initWebView itself.
            if (url.contains("http://www.portal.example/2015/pick") || url.contains("http://qa.portal.example/comradesrecruitment") || url.contains("http://act.portal.example/comradesrecruitment")) {
                if (!AuthManager.getInstance(getActivity()).isLoggedIn()) {
                    urlBuilder.showLoginRetryDialog();
                    return;
                } else {
                    appendRecruitmentAuth();
                }
            }
        }


        initWebView(webView);

        // When the checker reports that a login is needed, nothing is loaded here. The load is
        // left to the login result handling in onActivityResult.
        if (!urlBuilder.isNeedLogin()) {
            reloadPage();
        }

        viewDelegate.onPause();

    }

    /**
     * 战友招募参数
     */
    private void appendRecruitmentAuth() {
        // The chosen base replaces the whole current address. If an address held more than one
        // base, the branch order decides which one wins.
        if (url.contains("http://qa.portal.example/comradesrecruitment")) {
            appendAuthParams("http://qa.portal.example/comradesrecruitment");
        } else if (url.contains("http://act.portal.example/comradesrecruitment")) {
            appendAuthParams("http://act.portal.example/comradesrecruitment");
        } else if (url.contains("http://www.portal.example/2015/pick")) {
            appendAuthParams("http://www.portal.example/2015/pick");
        }
    }

    /**
     * Appends the user name and token to the given page address.
     */
    private void appendAuthParams(String url) {
        // Any query on the original address is dropped: a recruitment address ending in ?from=x
        // becomes the base plus ?username=…&token=…. The user name is URL-encoded as UTF-8. If
        // encoding throws, the address is left unchanged.
        try {
            this.url = url + "?username=" + URLEncoder.encode(AuthManager.getInstance(getActivity()).getUserName(), "UTF-8") + "&token=" + AuthManager.getInstance(getActivity()).getToken();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    private void initUrlFromArguments() {
        // Reads the URL argument written by withArguments, so withArguments must run before init.
        this.url = urlBuilder.resolveUrl(getArguments().getString("URL"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Both branches of code 1000 show the loading view first, even when the result is neither
        // 100 nor 101 and nothing is loaded.
        if (requestCode == 1000) {
            getLoadingHelper().showLoadingView();
            if (urlBuilder.getLoginDialog() != null) {
                urlBuilder.getLoginDialog().dismiss();
            }
            if (resultCode == 100) {
                webView.loadUrl(urlBuilder.resolveUrl(url));
            } else if (resultCode == 101) {
                urlBuilder.showBindErrorDialog();
            }
        } else if (requestCode == 1001) {

            if (resultCode == 100 || resultCode == 101) {
                if (AuthManager.getInstance(getActivity()).isLoggedIn()) {
                    // Results 100 and 101 both lead here. The account and ticket are appended only
                    // when the user is logged in after the result; otherwise nothing is loaded.
                    String url = loginUrl + "&" + "account=" + AuthManager.getInstance(getActivity()).getUserName() + "&ticket=" + AuthManager.getInstance(getActivity()).getTicket();
                    webView.loadUrl(url);
                }
            }

        } else if (requestCode == 1002) {
            getLoadingHelper().showLoadingView();
            if (resultCode == 100) {
                // init returned before initWebView for logged-out recruitment users, so the view
                // is configured here. The auth parameters are then appended and the page is
                // loaded.
                initWebView(webView);
                appendRecruitmentAuth();
                webView.loadUrl(urlBuilder.resolveUrl(url));
            } else if (resultCode == 101) {
                urlBuilder.showBindErrorDialog();
            }
        }
    }


    private void findViews() {
        webView = (VideoEnabledWebView) getView().findViewById(R.id.webView);
        nonVideoLayout = (RelativeLayout) getView().findViewById(R.id.nonVideoLayout);
        videoLayout = (RelativeLayout) getView().findViewById(R.id.videoLayout);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // While video is full screen, or before any chrome client exists, the key goes
            // straight to the base class. Otherwise the web history is walked back first.
            if (chromeClient != null && !chromeClient.isVideoFullscreen()) {
                if (canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean canGoBack() {

        // The delegate decides whether there is history to go back to, not WebView.canGoBack. With
        // no delegate, the back key is never consumed here.
        return null != viewDelegate ? viewDelegate.canGoBack2() : false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.getInstance(getActivity()).resetSharing();
        Log.e(TAG, "onResume");
        try {
            // The web view's onResume is found and called by reflection. If it is missing or
            // throws, the error is printed and resuming continues.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // resumeTimers affects all web views in the process and undoes the pauseTimers call made
        // in onPause.
        webView.resumeTimers();
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setScreenOrientation(100);
        }
        if (null != viewDelegate) {
            // The delegate's onReset runs on every resume.
            viewDelegate.onReset();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        Log.e(TAG, "onPause");
        try {
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // pauseTimers stops JavaScript timers for every web view in the process, so it is skipped
        // when keepTimersRunning is set.
        if (!keepTimersRunning) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view is removed from its parent, blanked, stripped of its clients, destroyed, and
        // the field is nulled. Code that runs after this must not use webView.
        if (webView != null) {
            Log.e(TAG, "onDestroyView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        if (viewDelegate != null) {
            viewDelegate = null;
        }

        if (null != urlBuilder) {
            urlBuilder.detachFragment();
            urlBuilder = null;
        }
    }

    private void applyPageFlag() {

        // Must run after readPageFlag, which sets the flag passed here.
        viewDelegate.initTopView(pageFlag);
    }

    @Override
    public void reloadPage() {
        getLoadingHelper().showLoadingView();
        // web pages are fetched first, which collects the article's pictures for FullImageActivity
        reloadOrLoad(("" + url).startsWith("http"));
    }

    @Override
    protected void onFullScreenChanged(boolean isFullScreen) {
        viewDelegate.onVisibilityChanged(isFullScreen);
    }

    @SuppressWarnings("deprecation")
    private void initWebView(WebView webview) {
        // Settings are applied first, then the clients. The chrome client is rebuilt and given the
        // full-screen callback. The script interface is visible to pages as imageOnClickHelper.
        configureWebView(webview);
        bindWebViewClient(webview);
        chromeClient = createChromeClient();
        setChromeClient(chromeClient, true);
        webview.addJavascriptInterface(new ImageOnClickHelper(), "imageOnClickHelper");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void configureWebView(WebView webview) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages loaded from file addresses may read neither other files nor other origins.
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setDomStorageEnabled(true);
        String UAString = null;
        try {
            // The user agent is the default string plus a space, Dota2App and the version name,
            // with no space before the version; for version 2.1 it ends in Dota2App2.1. If the
            // package lookup fails, UAString stays null and is still passed on.
            UAString = webview.getSettings().getUserAgentString() + " Dota2App" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.e("gq", "ua:" + UAString);

        webview.getSettings().setUserAgentString(UAString);
        // Multiple windows are enabled for every non-empty address except the version history
        // page, the auth page and the two recruitment pages. Those pages keep the default setting.
        if (!TextUtils.isEmpty(url) && !"http://www.portal.example/app1/version/history_data.html".equals(url) && !"http://members.portal.example/steam/auth".equals(url)) {
            if (url.contains("http://qa.portal.example/comradesrecruitment") || url.contains("http://act.portal.example/comradesrecruitment")) {

            } else {
                webview.getSettings().setSupportMultipleWindows(true);

            }
        }
    }

    private void bindWebViewClient(WebView webview) {
        webview.setWebViewClient(createWebViewClient());
    }

    public ArticleWebViewClient createWebViewClient() {
        return new ArticleWebViewClient(getActivity(), getLoadingHelper(), url, this) {

            @Override
            public void onLoadResource(WebView view, String url) {

                // The delegate's onPageFinished is called for every resource the page loads, not
                // just once, so code there runs many times per page.
                if (viewDelegate != null) {
                    viewDelegate.onPageFinished(view, url);
                }
                super.onLoadResource(view, url);
            }

            @Override
            public boolean handleUrlLoading(WebView view, String url) {
                // The delegate gets the first chance at the address. The base client handles it
                // only when the delegate declines.
                return viewDelegate.shouldOverrideUrlLoading(view, url) ? true : super.handleUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse handleInterceptRequest(WebView view, String url) {
                // the query may carry the user's token or ticket
                int queryStart = url == null ? -1 : url.indexOf('?');
                // Only the part before '?' is logged, and a null url is logged as null.
                Log.e("gq", "shouldInterceptRequestEx,url:" + (queryStart < 0 ? url : url.substring(0, queryStart)));
                // This callback runs off the UI thread, so the switch to the content view is
                // posted. Any request other than the page address itself counts as the page having
                // content.
                if (!TextUtils.equals(url, pageUrl)) {
                    DetailWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DetailWebViewFragment.this.getLoadingHelper().showContentView();
                        }
                    });
                }
                // A null from the delegate means no override, and the base client decides.
                WebResourceResponse result = viewDelegate.shouldInterceptRequest(view, url);
                return result == null ? super.handleInterceptRequest(view, url) : result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The delegate's onResume is tied to each finished page load, not to the fragment
                // lifecycle.
                viewDelegate.onResume();

            }
        };
    }

    public void setChromeClient(FullScreenController chromeClient, boolean setFullScreenCallBack) {
        // A null argument gets a fresh controller. That controller is installed but not stored in
        // the chromeClient field.
        if (null == chromeClient) {
            chromeClient = createChromeClient();
        }
        if (setFullScreenCallBack) {
            chromeClient.setFullscreenCallback(createFullScreenCallback());
        }
        webView.setWebChromeClient(chromeClient);
    }

    private FullScreenController createChromeClient() {
        return new FullScreenController(nonVideoLayout, videoLayout, View.inflate(getActivity(), R.layout.view_loading_video, null), webView) {

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                String msgStr = message.message();
                // Messages with a source and non-empty text go to the delegate's handleSendApp,
                // and its answer becomes the result. All other messages get the base handling.
                if (message.sourceId() != null && !isStrEmpty(msgStr)) {
                    return handleConsoleMessage(msgStr);
                }

                return super.onConsoleMessage(message);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
    }

    private boolean handleConsoleMessage(String msgStr) {
        return viewDelegate.handleSendApp(msgStr);
    }


    private void readPageFlag() {
        // Uses the resolved url, so it must run after initUrlFromArguments.
        pageFlag = viewDelegate.isLocalUrl(url);
    }


    public DetailWebViewFragment withArguments(String url, String title, String pic, String desc,
                                               String videoId
            , String content
            , String collectIdentifier
            , String collectType
            , ListItemBean itemBean
            , boolean showShare
            , String[] urls
    ) {
        // The keys match those DetailWebViewActivity reads from its intent, and init later reads
        // URL back. As with any fragment, setArguments has to run before the fragment is added.
        // Returns this for chaining.
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("title", title);
        args.putString("pic", pic);
        args.putString("desc", desc);
        args.putString("video_id", videoId);
        args.putString("collect_content", content);
        args.putString("collect_identifier", collectIdentifier);
        args.putString("collect_type", collectType);
        args.putSerializable("listitembean", itemBean);
        args.putBoolean("show_share", showShare);
        args.putStringArray("URLS", urls);
        setArguments(args);
        return this;
    }

    /**
     * The flag chooses the path: true fetches the page through requestContent, and false loads url
     * straight into the view. reloadPage passes true for any address starting with http, https
     * included. A null url becomes the text null and takes the direct path.
     */
    public void reloadOrLoad(boolean showLoadingView) {
        if (showLoadingView) {
            requestContent();
        } else {
            webView.loadUrl(url);
        }
    }

    public void requestContent() {
        // The callback and its loader are built once, so later calls reuse the loader made with
        // the address at the first call.
        if (null == listCallback) {
            listCallback = new ImageListCallback();
        }
        // The task calls onRequest to fetch the content and onSuccess to load it.
        new RequestTask<String>(getActivity(), getLoadingHelper(), listCallback).execute();
    }

    public List<String> imageUrls = new ArrayList<>();

    private class ImageListCallback implements RequestCallback<String> {

        HtmlContentLoader loader;

        private ImageListCallback() {
            // If the public imageUrls field is null, a new list is assigned to it first. That list
            // is shared with the loader, which fills it with the article's image addresses.
            loader = new HtmlContentLoader(getActivity(), url, imageUrls == null ? imageUrls = new ArrayList<>() : imageUrls);
        }

        @Override
        public boolean onStartCallBack() {
            return false;
        }

        @Override
        public void onFinishCallBack() {

        }

        @Override
        public Result<String> onRequest() {
            return loader.fetchContent();
        }

        @Override
        public void onSuccess(Result<String> result) {
            // An empty body loads nothing. When the loader reports only absolute links, its HTML
            // is rendered in place; otherwise the page is loaded from url instead.
            if (!TextUtils.isEmpty(result.getResult())) {
                if (loader.hasOnlyAbsoluteLinks()) {
                    loader.loadHtmlInto(webView);
                } else {
                    webView.loadUrl(url);
                }
            }
        }

        @Override
        public void onFail(Result<String> result) {

        }
    }

    /**
     * Page scripts call image through the imageOnClickHelper name. Such calls arrive on a
     * background thread, not the UI thread.
     */
    private class ImageOnClickHelper {
        @JavascriptInterface
        public void image(String imageUrl) {

            try {
                URLDecoder.decode(imageUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // imageUrls is passed as is and must be an ArrayList, because createIntent casts it.
            Intent intent = FullImageActivity.createIntent(getActivity(), imageUrl, imageUrls);
            startActivity(intent);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which is longer than the view's life between
        // init and onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. A comment refresh event reloads the current
     * address directly and skips the content fetch.
     */
    public void onEventMainThread(Event event) {
        if (event.getType() == EventType.REFRESH_OPERATE_COMMENT) {
            reloadOrLoad(false);
        }
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // Loads the resolved address at once, so the web view and the checker must exist, which
        // holds between init and onDestroyView.
        this.webView.loadUrl(urlBuilder.resolveUrl(this.url));
    }
}
