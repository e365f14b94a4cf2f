/*
 * Connects a detail WebView screen to the app: it sets up the top bar, keeps a favourite
 * ("collect") toggle in sync with the local collect table and the server, and handles special page
 * URLs and "sendapp=" messages from the page. Everything goes through the DetailWebViewFragment
 * given to the constructor, which supplies the arguments bundle, top bar, WebView and activity.
 * Page URLs containing "?sendapp=" are decoded into a JSON command, and its action opens another
 * screen, updates the share arguments, shares, plays a video, shows pictures, retitles the window
 * or opens comments. The collected flag, the last loaded CollectBean and one LoadingDialog are
 * shared by the toggle and the video lookup.
 */
package com.tortatix.dota2app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.syvetro.net.NetworkUtils;
import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.comment.CommentDetailListActivity;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.FileUtil;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.UrlHelper;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.db.bean.CollectBean;
import com.tortatix.dota2app.db.store.CollectTableStore;
import com.tortatix.dota2app.info.bean.InfoBeanHelper;
import com.tortatix.dota2app.info.bean.SectionItem;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.news.ArticleWebViewClient;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.DetailWebViewFragment;
import com.tortatix.dota2app.news.FullImageActivity;
import com.tortatix.dota2app.news.bean.ListItemBean;
import com.tortatix.dota2app.person.LoginActivity;
import com.tortatix.dota2app.person.PersonDownLoader;
import com.tortatix.dota2app.person.bean.CollectResult;
import com.tortatix.dota2app.video.VideoDetailActivity;
import com.tortatix.dota2app.video.VideoDownloader;
import com.tortatix.dota2app.video.bean.SendAppBean;
import com.tortatix.dota2app.video.bean.VideoResultBean;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailWebViewHelper implements WebViewCallback {
    public String tag = DetailWebViewHelper.class.getSimpleName();
    /**
     * Mirrors the favourite icon now shown: true only after checkCollectStatus finds a row whose
     * status is not "-1", or after a toggle the server accepts.
     */
    private boolean collected = false;
    private CollectTableStore collectStore;
    /**
     * Last row read from or written to the collect table; checked after a successful toggle to
     * decide on the person-tab refresh event.
     */
    private CollectBean collectBean;
    protected DetailWebViewFragment fragment;
    /**
     * Created lazily by the first request start and reused by both the collect toggle and the
     * video lookup.
     */
    private LoadingDialog loadingDialog;

    /**
     * Leaves fragment and collectStore null, so any method that uses them needs the fragment
     * constructor instead.
     */
    public DetailWebViewHelper() {
    }

    /**
     * The fragment must already be attached, because its activity is used at once to open the
     * collect table store.
     */
    public DetailWebViewHelper(DetailWebViewFragment fragment) {
        this.fragment = fragment;
        collectStore = new CollectTableStore(this.fragment.getActivity());
    }

    @Override
    public int getType() {
        // Always 0 here.
        return 0;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean canGoBack2() {
        // Delegates straight to the fragment's WebView history.
        return fragment.getWebView().canGoBack();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void setExtraData(final FullScreenController fullViewController) {
    }

    @Override
    public void setListItem(ArticleWebViewClient articleWebViewClient) {
    }

    @Override
    public boolean isLocalUrl(String url) {
        // Always false here: no URL is treated as local.
        return false;
    }

    /**
     * Builds the top bar from the fragment arguments "collect_type", "title", "show_share" and
     * "collect_identifier"; call it once the top view exists.
     */
    @Override
    public void initTopView(boolean showFavIcon) {
        final String collect_type = fragment.getArguments().getString(
                "collect_type");
        String title = fragment.getArguments().getString("title");
        // A collect type of "3" or "4" replaces the passed title with a fixed one; any other value
        // keeps the argument title.
        if (!StringUtils.isEmpty(collect_type)) {
            switch (collect_type) {
                case "3":
                    title = "资讯详情";
                    break;
                case "4":
                    title = "视频";
                    break;
                default:
                    break;
            }
        }

        // With showFavIcon true only the title is set and no share button is added; otherwise a
        // share button is shown unless "show_share" is false (it defaults to true).
        if (showFavIcon) {
            fragment.getTopView().setTopViewVisibility(View.VISIBLE).setTitleText(title);
        } else {
            fragment.getTopView().setTopViewVisibility(View.VISIBLE).setTitleText(title).setNextImage(R.drawable.btn_share)
                    .setNextImageVisibility(View.VISIBLE).setNextImageClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            share();
                        }
                    });
            if (!fragment.getArguments().getBoolean("show_share", true)) {
                fragment.getTopView().setNextImageVisibility(View.GONE);
            }
        }
        // The favourite button appears only when a collect identifier was passed; its icon state
        // comes from the local table first.
        if (!StringUtils.isEmpty(
                fragment.getArguments().getString("collect_identifier"))) {
            checkCollectStatus();
            fragment.getTopView().setmRigthSecImgVisibility(View.VISIBLE)
                    .setSecImageClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is checked before network: a logged-out user goes to the login
                            // screen, and a logged-in user with no network gets a toast without
                            // any request.
                            if (AuthManager.getInstance(
                                    fragment.getActivity()).isLoggedIn()) {
                                if (NetworkUtils
                                        .getInstance(fragment.getActivity())
                                        .isNetworkAvailable()) {
                                    toggleCollect();
                                } else {
                                    ToastManager
                                            .getInstance(
                                                    fragment.getActivity())
                                            .showToast(
                                                    fragment.getString(R.string.network_error),
                                                    false);
                                }
                            } else {
                                fragment.getActivity().startActivity(
                                        LoginActivity.createIntent(fragment.getActivity()));
                            }
                        }

                    });
        }
        // The back button is always shown and uses the top view's own default listener.
        fragment.getTopView().setBackImageVisibility(View.VISIBLE).setBackImageClick(fragment.getTopView().getDefaultListener());
    }

    /**
     * Reads the row for the current identifier and sets both the collected flag and the icon. A
     * missing row or status "-1" counts as not collected. On SQLException neither is changed.
     */
    private void checkCollectStatus() {
        try {
            String collect_identifier = fragment.getArguments().getString(
                    "collect_identifier");
            collectBean = collectStore.findById(collect_identifier);
            if (collectBean == null
                    || collectBean.status.equals("-1")) {
                collected = false;
                fragment.getTopView().setSecImage(R.drawable.btn_collect);
            } else {
                collected = true;
                fragment.getTopView()
                        .setSecImage(R.drawable.btn_collected);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the new state to the local table first, then sends every stored collect row to the
     * server. The collected flag and the icon change only when the server replies with code 0.
     */
    private void toggleCollect() {
        RequestTask<CollectResult> requestTask = new RequestTask<>(
                fragment.getActivity(),
                new RequestTask.RequestCallback<CollectResult>() {

                    @Override
                    public Result<CollectResult> onRequest() {
                        // All three values come from the fragment arguments, so the button is only
                        // wired when "collect_identifier" is present.
                        String collect_content = fragment.getArguments().getString("collect_content");
                        String collect_identifier = fragment.getArguments().getString("collect_identifier");
                        String collect_type = fragment.getArguments().getString("collect_type");

                        List<CollectBean> collectBeens = new ArrayList<>();
                        try {
                            // The row is re-read rather than reusing the cached bean, so the write
                            // starts from what the table holds now.
                            collectBean = collectStore.findById(collect_identifier);
                            if (collectBean == null) {
                                // A new row starts with status "0" and flag "1" whatever the
                                // collected flag says. For an existing row, collected true gives
                                // status "-1" and flag "2", and collected false gives "0" and "1".
                                collectBean = new CollectBean(collect_type, collect_identifier, collect_content, "0");
                                collectBean.flag = "1";
                            } else {
                                if (collected) {
                                    collectBean.status = "-1";
                                    collectBean.flag = "2";
                                } else {
                                    collectBean.status = "0";
                                    collectBean.flag = "1";
                                }
                            }
                            // The save happens before the server reply, so a failed request leaves
                            // the local row changed while the icon stays as it was.
                            collectStore.save(collectBean);
                            collectBeens = collectStore
                                    .findAll();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // The whole table is sent, not just this row. If the database threw, the
                        // empty list is serialized instead.
                        String token = JsonHelper
                                .objectToJsonExcludeWithStrategy(collectBeens);
                        return new PersonDownLoader(fragment.getActivity())
                                .updateCollect(AuthManager.getInstance(
                                                fragment.getActivity())
                                                .getUserId(),
                                        token);

                    }

                    @Override
                    public void onSuccess(Result<CollectResult> result) {
                        // Runs on every outcome so the dialog opened in onStartCallBack is always
                        // closed.
                        loadingDialog.close();
                        try {
                            if (result != null) {
                                if (result.getCode() == 0) {
                                    // Example: collected was true, so the request marked the row
                                    // "-1"; code 0 flips the flag to false, shows the uncollected
                                    // icon and the cancel-success toast.
                                    collected = !collected;
                                    if (collected) {
                                        fragment.getTopView().setSecImage(
                                                R.drawable.btn_collected);
                                        ToastManager
                                                .getInstance(
                                                        fragment.getActivity())
                                                .showToast(
                                                        fragment.getActivity()
                                                                .getString(
                                                                        R.string.collect_success),
                                                        false);
                                    } else {
                                        fragment.getTopView().setSecImage(
                                                R.drawable.btn_collect);
                                        ToastManager
                                                .getInstance(
                                                        fragment.getActivity())
                                                .showToast(
                                                        fragment.getActivity()
                                                                .getString(
                                                                        R.string.cancel_collect_success),
                                                        false);
                                    }
                                    // Tells lists that show collect state to refresh. This event
                                    // is posted for every successful toggle, before the type check
                                    // below.
                                    EventBus.getDefault().post(
                                            new Event<>(
                                                    EventType.LIST_COLLECT_STATUS));
                                    // Collects of type "1" also refresh the person tab
                                    if (collectBean != null && "1".equals(collectBean.type)) {
                                        EventBus.getDefault().post(new Event<>(EventType.LOGIN_REFRESH_PERSON_TAB));
                                    }
                                } else {
                                    // A non-zero code shows the server message when there is one,
                                    // otherwise a generic retry hint.
                                    if (!StringUtils.isEmpty(result.getMessage())) {
                                        ToastManager
                                                .getInstance(
                                                        fragment.getActivity())
                                                .showToast(result.getMessage(), false);
                                    } else {
                                        ToastManager
                                                .getInstance(
                                                        fragment.getActivity())
                                                .showToast(
                                                        fragment.getActivity()
                                                                .getString(
                                                                        R.string.no_result_retry_tips),
                                                        false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // A failed request leaves the collected flag and the icon unchanged.
                    @Override
                    public void onFail(Result<CollectResult> result) {
                        loadingDialog.close();
                        ToastManager.getInstance(fragment.getActivity())
                                .showToast(
                                        fragment.getActivity().getString(
                                                R.string.no_result_retry_tips),
                                        false);
                    }

                    @Override
                    public boolean onStartCallBack() {
                        // Only the first request creates the dialog; later ones show the same
                        // instance again.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(fragment.getActivity());
                        }
                        loadingDialog.show();
                        return false;
                    }

                    @Override
                    public void onFinishCallBack() {
                    }
                });

        requestTask.execute();
    }

    /**
     * Sets the fragment's keep-timers flag before handing it to the share helper; the "openShare"
     * command does the same.
     */
    public void share() {
        fragment.setKeepTimersRunning(true);
        ShareHelper.getInstance(fragment.getActivity()).shareFragment(fragment);
    }

    /**
     * Handles two kinds of navigation and returns true to stop the WebView loading them: the
     * logout service URL and any "?sendapp=" command.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("http://passport.tortatix.com/sso/accounts/LogoutAllService")) {
            // Logs out locally, tells the person tab to refresh, and closes the whole activity
            // rather than just this page.
            AuthManager.getInstance(fragment.getActivity()).logout();
            EventBus.getDefault().post(new Event<>(EventType.LOGOUT_REFRESH_PERSON_TAB));
            fragment.getActivity().finish();
            return true;
        }
        if (handleSendAppUrl(fragment.getActivity(), url)) {
            return true;
        }
        return false;
    }

    /**
     * Called for every resource the page requests, so each one is logged.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.i(tag, "shouldInterceptRequest url: " + url);
        // Serve the player JS bundled in the assets
        if (url.equals("http://player.youku.com/jsapi")
                || url.equals("http://www.dota2.com.cn/app1/static/js/jsapi.jpg")) {
            // Two script URLs are answered from the bundled asset file. If the asset cannot be
            // opened, the request continues to the checks below.
            InputStream inputStream = FileUtil.openAssetStream(fragment.getActivity(), "local/http/www.dota2.com.cn/app1/static/js/jsapi.js");
            if (inputStream != null) {
                return new WebResourceResponse("text/html", "utf-8", inputStream);
            }
        }
        // A sendapp request is run here as a command and answered with an empty body, so nothing
        // is fetched from the network for it.
        if (handleSendAppUrl(fragment.getActivity(), url)) {
            Log.i(tag, "parseSendApp url: " + url);
            InputStream inputStream = new ByteArrayInputStream(new byte[0]);
            return new WebResourceResponse("text/html", "utf-8", inputStream);
        }
        // Returning null lets the WebView load the resource normally.
        return null;
    }


    /**
     * Takes a message that must begin with "sendapp=" followed by JSON. Returns false if the
     * prefix is missing, the action is empty or, for "openUrl", the target is empty. Any other
     * non-empty action returns true with nothing done.
     */
    @Override
    public boolean handleSendApp(String message) {
        if (message.indexOf("sendapp=") != 0) {
            return false;
        }

        // Only the first prefix is expected; replace removes every "sendapp=" in the message,
        // including any inside the JSON.
        SendAppBean sendApp = JsonHelper
                .getResult(message.replace("sendapp=", ""),
                        new TypeToken<SendAppBean>() {
                        }
                );
        if (TextUtils.isEmpty(sendApp.getAction())) {
            return false;
        }
        if (sendApp.getAction().equals("openUrl")) {
            String goUrl = sendApp.getUrl();
            if (goUrl.indexOf("http://www.dota2.com.cn/app1/heroes/i.html#!/") == 0) {
                goUrl = goUrl.replace("http://www.dota2.com.cn/app1/heroes/i.html#!/",
                        "local://heroes/i.html?");
            } else if (goUrl
                    .indexOf("http://www.dota2.com.cn/app1/items/i.html#!/") == 0) {
                goUrl = goUrl.replace("http://www.dota2.com.cn/app1/items/i.html#!/",
                        "local://items/i.html?");
            }

            if (goUrl.indexOf("local://") == 0) {
                goUrl = goUrl.replace("local://",
                        "file:///android_asset/local/http/www.dota2.com.cn/app1/");
            }
            // The target is checked only after the rewrite, so an empty target returns false even
            // when the URL was valid.
            if (TextUtils.isEmpty(sendApp.getTarget())) {
                return false;
            }
            // "_self" loads the URL given in the message into this WebView; any other target opens
            // a new detail activity with the rewritten URL and an empty title.
            if (sendApp.getTarget().equals("_self")) {
                fragment.getWebView().loadUrl(sendApp.getUrl());
                return true;
            } else {
                if (sendApp.getAction().equals("loadPageStart")) {
                    return true;
                }
                if (sendApp.getAction().equals("loadComplete")) {
                    fragment.getLoadingHelper().showContentView();
                    return true;
                }
                fragment.getActivity().startActivity(DetailWebViewActivity.createIntent(fragment.getActivity(), goUrl, ""));
            }
            return true;
        } else {
            // Actions other than "openUrl" are reported as handled without doing anything.
            return true;
        }

    }

    /**
     * Runs the command in a URL that contains "?sendapp=" and returns true when a known action
     * ran. An unknown action, or a decoding or JSON error that is caught, gives false; other
     * runtime exceptions are not caught.
     */
    private boolean handleSendAppUrl(Context mContext, String str_url) {
        boolean b = str_url.contains("?sendapp=");
        try {
            if (b) {
                // The whole URL is decoded before splitting, so the JSON is read with its quotes
                // and braces restored.
                String openUrl_newUrl = URLDecoder.decode(str_url, "utf-8");
                Log.i(tag, "urlDecode:" + openUrl_newUrl);
                String[] strs = openUrl_newUrl.split("sendapp=");
                // The text after the last "sendapp=" is the JSON command. Example:
                // "page?sendapp={...}" splits into "page?" and "{...}".
                String openUrl_js = strs[strs.length - 1];
                Log.i(tag, "sendapp:" + openUrl_js);
                // Each case parses the JSON again for its own fields, and a missing field makes
                // getString throw JSONException, which the catch below turns into false.
                String openUrl_action = new JSONObject(openUrl_js).getString("action");
                switch (openUrl_action) {
                    case "openUrl":
                        openUrl_newUrl = new JSONObject(openUrl_js).getString("url");
                        Log.i(tag, "openUrl openUrl_newUrl:" + openUrl_newUrl);
                        if (!StringUtils.isEmpty(openUrl_newUrl)
                                && openUrl_newUrl
                                .contains("local://")) {
                            openUrl_newUrl = openUrl_newUrl
                                    .replace(
                                            "local://",
                                            "file:///android_asset/local/http/www.dota2.com.cn/app1/");
                        }
                        if (!StringUtils.isEmpty(openUrl_newUrl)
                                && openUrl_newUrl
                                .contains("local://")) {
                            openUrl_newUrl = openUrl_newUrl.replace(
                                    "local://",
                                    "file:///android_asset/local/http/www.dota2.com.cn/app1/");
                        }
                        // Asset pages become collectable detail screens. The text after the first
                        // "?" is the key. With no "?", indexOf gives -1 and substring(0) keeps the
                        // whole URL.
                        if (openUrl_newUrl
                                .startsWith("file:///android_asset/")) {//加载本地url
                            int rightIndex = openUrl_newUrl.indexOf("?");
                            int rightLength = openUrl_newUrl.length();
                            String title = openUrl_newUrl.substring(rightIndex + 1, rightLength);
                            boolean isHero = openUrl_newUrl.contains("/heroes/i.html?");
                            InfoBeanHelper helper = new InfoBeanHelper(mContext);
                            String jsonString = null;
                            String collect_content = null;
                            // A hero matches by exact name and an item when its image path
                            // contains the key. The first match wins; with no match,
                            // collect_content and jsonString stay null.
                            if (isHero) {
                                for (SectionItem.HeroBean bean : helper.loadHeroBeans()) {
                                    if (title.equals(bean.name)) {
                                        collect_content = bean.nameL;
                                        jsonString = JsonHelper.objectToJson(bean);
                                        break;
                                    }
                                }
                            } else {
                                for (SectionItem.ItemBean bean : helper.loadItemBeans()) {
                                    if (bean.img.contains(title)) {
                                        collect_content = bean.dname;
                                        jsonString = JsonHelper.objectToJson(bean);
                                        break;
                                    }
                                }
                            }
                            // The collect type is "1" for heroes and "2" for items, and the
                            // collect id is derived from the matched display name.
                            Intent intent = DetailWebViewActivity.createCollectIntent(mContext, openUrl_newUrl, collect_content, jsonString, UrlHelper.getCollectId(collect_content), isHero ? "1" : "2");
                            mContext.startActivity(intent);
                        } else {
                            // Other URLs open a plain detail screen that keeps this fragment's
                            // title argument.
                            mContext.startActivity(DetailWebViewActivity.createIntent(
                                            mContext, openUrl_newUrl,
                                            fragment.getArguments().getString(
                                                    "title"))
                            );
                        }
                        return true;
                    // Copies each share field found in the command into the fragment arguments
                    // under fixed keys, so a later share reads the page's values. Presence is
                    // tested by a substring match on the raw JSON text.
                    case "setShare":
                        if (!StringUtils.isEmpty(openUrl_js)) {
                            // The arguments bundle is changed in place and is not saved back
                            // anywhere.
                            Bundle b_set_share = fragment.getArguments();
                            if (openUrl_js.contains("url")) {
                                openUrl_newUrl = new JSONObject(openUrl_js).getString("url");
                                b_set_share.putString("http://app.dota2.com.cn", openUrl_newUrl);
                            }
                            if (openUrl_js.contains("pic")) {
                                openUrl_newUrl = new JSONObject(openUrl_js).getString("pic");
                                b_set_share.putString("http://app.dota2.com.cn/images/share.jpg", openUrl_newUrl);
                            }
                            if (openUrl_js.contains("title")) {
                                openUrl_newUrl = new JSONObject(openUrl_js).getString("title");
                                b_set_share.putString("DOTA2er必备手机软件「完美刀塔」", openUrl_newUrl);
                            }
                            if (openUrl_js.contains("desc")) {
                                openUrl_newUrl = new JSONObject(openUrl_js).getString("desc");
                                b_set_share.putString("发现一个很不错的DOTA2手机辅助软件「完美刀塔」，软件下载：http://app.dota2.com.cn", openUrl_newUrl);
                            }
                            if (openUrl_js.contains("sinaWbDesc")) {
                                openUrl_newUrl = new JSONObject(openUrl_js).getString("sinaWbDesc");
                                b_set_share.putString("sina_wb_desc", openUrl_newUrl);
                            }
                            if (openUrl_js.contains("qqWbDesc")) {
                                openUrl_newUrl = new JSONObject(openUrl_js).getString("qqWbDesc");
                                b_set_share.putString("qq_wb_desc", openUrl_newUrl);
                            }
                        }
                        return true;
                    // Pages whose URL contains the pick-page address are shared with a screenshot
                    // saved to a file; all others share the fragment as usual.
                    case "openShare":
                        fragment.setKeepTimersRunning(true);
                        if (!StringUtils.isEmpty(fragment.getUrl()) && fragment.getUrl().contains("http://www.dota2.com.cn/2015/pick")) {
                            String shareImageFileName = FileUtil.saveImage(fragment.getActivity(), ScreenUtils.takeScreenshot(fragment.getActivity()));
                            ShareHelper.getInstance(
                                    fragment.getActivity()).shareFragmentWithImage(fragment, shareImageFileName);
                        } else {
                            ShareHelper.getInstance(fragment.getActivity()).shareFragment(fragment);
                        }
                        return true;
                    case "playVideo":
                        final String videoUrl = new JSONObject(openUrl_js).getString("url");
                        if (videoUrl != null) {
                            // Any value starting with "http" is played from that URL directly.
                            // Other values are taken as a video id and looked up on the UI thread,
                            // where the loading dialog is created.
                            if (videoUrl.startsWith("http") || videoUrl.startsWith("https")) {
                                Log.i(tag, "playVideo playVideo_newUrl:" + videoUrl);
                                mContext.startActivity(VideoDetailActivity.createIntentForUrl(mContext, videoUrl, false));
                            } else {
                                // Not a URL: resolve it as a video id
                                fragment.getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        playVideo(fragment.getActivity(), videoUrl);
                                    }
                                });
                            }
                        }
                        return true;
                    case "openPic":
                        PicListBean picList = JsonHelper.getResult(openUrl_js, new TypeToken<PicListBean>() {
                        });
                        // picUrls holds a JSON array as a string, so it is parsed a second time
                        // into the list passed to the full-image screen with the current picUrl.
                        List<String> picUrls = JsonHelper.getResult(picList.picUrls, new TypeToken<List<String>>() {
                        });
                        mContext.startActivity(FullImageActivity.createIntent(mContext, picList.picUrl, picUrls));
                        return true;
                    // The new title must be non-empty, and it is set on the UI thread because this
                    // can run off the main thread.
                    case "setWindow":
                        if (!StringUtils.isEmpty(openUrl_js)
                                && openUrl_js.contains("title")) {
                            openUrl_newUrl = new JSONObject(openUrl_js)
                                    .getString("title");
                            if (!StringUtils.isEmpty(openUrl_newUrl)) {
                                final String windowTitle = openUrl_newUrl;
                                fragment.getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        fragment.getTopView().setTitleText(windowTitle);
                                    }
                                });
                            }
                        }

                        return true;
                    case "openComments":

                        // Without a "listitembean" argument the command is still consumed but no
                        // comment screen opens.
                        if ((ListItemBean) fragment.getArguments().getSerializable(
                                "listitembean") == null) {
                            return true;
                        }
                        mContext.startActivity(CommentDetailListActivity.newIntent(
                                mContext,
                                (ListItemBean) fragment.getArguments().getSerializable(
                                        "listitembean"),
                                fragment.getArguments().getString("collect_type")));
                        return true;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for URLs without "?sendapp=", for unknown actions and after a caught exception.
        return false;
    }


    /**
     * Looks up a playable stream for a video id. context must be an Activity, since the lazily
     * created dialog casts it.
     */
    private void playVideo(final Context context, final String url) {
        RequestTask<VideoResultBean> requestTask = new RequestTask<>(context,
                new RequestTask.RequestCallback<VideoResultBean>() {

                    @Override
                    public Result<VideoResultBean> onRequest() {
                        // The request asks for the video by id with false as the second flag; the
                        // result says whether a direct stream was found.
                        return new VideoDownloader(context).loadYoukuVideo(
                                url, false);
                    }

                    @Override
                    public void onSuccess(final Result<VideoResultBean> result) {
                        loadingDialog.close();
                        // Only a non-null result with cracked equal to 1 opens the native player
                        // with the returned videos; anything else builds the video's web page URL
                        // from the id and offers the fallback dialog.
                        if (result.getResult() != null
                                && result.getResult().getCracked() == 1) {
                            Intent intent = VideoDetailActivity.createIntent(
                                    context, result.getResult().getVideos(), false
                            );
                            context.startActivity(intent);
                        } else {
                            String videoUrl = "http://v.youku.com/v_show/id_" + url + ".html";
                            showPlayFallbackDialog(videoUrl, context);
                        }
                    }

                    @Override
                    public void onFail(Result<VideoResultBean> result) {
                        loadingDialog.close();
                        // The toast text comes from the result's error code, with a default retry
                        // hint when no text is mapped to it.
                        ToastManager
                                .getInstance(context)
                                .showToast(
                                        Result.getErrorTips(
                                                context,
                                                result.getErrorCode(),
                                                context.getString(R.string.result_error_default_retry_tips)),
                                        false);
                    }

                    @Override
                    public boolean onStartCallBack() {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog((Activity) context);
                        }
                        loadingDialog.show();
                        return false;
                    }

                    @Override
                    public void onFinishCallBack() {
                    }
                });
        requestTask.execute();
    }

    /**
     * Asks whether to open the given page URL in a detail screen titled as video; the negative
     * button only closes the dialog. The dialog is built on the fragment's activity, not on
     * context.
     */
    public void showPlayFallbackDialog(final String url, final Context context) {

        new AlertDialog.Builder(
                fragment.getActivity())
                .setTitle("视频")
                .setMessage("视频地址解析出错，是否去网页端播放?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(DetailWebViewActivity
                                .createIntent(fragment.getActivity(), url, "视频"));
                    }
                })
                .setNegativeButton("还是算了吧。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Gson shape of the "openPic" command: picUrl is the picture to show first.
     */
    public static class PicListBean {
        @Expose
        @SerializedName("picUrl")
        public String picUrl;
        /**
         * A JSON array stored as a string, not a list; it is parsed separately into the list of
         * URLs.
         */
        @Expose
        @SerializedName("picUrls")
        public String picUrls;
    }

}
