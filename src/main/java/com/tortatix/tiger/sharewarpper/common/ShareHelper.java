/*
 * Builds and at once shows a share panel. ShareBuilder fills a ShareContent, and build() wraps it
 * in a ShareHelper and calls applyParams immediately, so building also displays the panel.
 * applyParams copies each usable field onto a ShareView, either the one the caller supplied or a
 * new one, and then calls display(). Blank strings, zero coordinates and null callbacks are
 * skipped, so the view holds no entry for them. The platform name constants can be passed as
 * hidden platforms.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;

import com.tortatix.sharewrapper.R;

import java.util.ArrayList;

/**
 * A helper class is to help programmer build  {@link ShareView} by builder pattern
 */
public  class ShareHelper {

    /**
     * Platform names. The first two equal the literals ShareView checks before it swaps the text
     * for a weibo description.
     */
    public static final String SINA_WEIBO = "SinaWeibo";

    public static final String TENCENT_WEIBO = "TencentWeibo";

    public static final String QZONE = "QZone";

    public static final String WECHAT = "Wechat";

    public static final String WECHAT_MOMENTS = "WechatMoments";

    public static final String QQ = "QQ";

    private Context               context;

    private ShareContent          params;

    protected ShareHelper(ShareContent params, Context context) {
        this.context = context;
        this.params = params;
    }

    /**
     * Writes the content into the view one field at a time and ends by displaying it. With null
     * content nothing is displayed.
     */
    private void applyParams() {
        // If view to be shared is not null then we use it ,else we create a new one
        ShareView shareView;
        if (params != null && params.shareView != null) {
            shareView = params.shareView;
        } else {
            shareView = new ShareView(context);
        }

        if (params == null)
            return;

        // A blank title falls back to the tigerGameShareLabel string resource, so the panel always
        // gets a title.
        if (isBlank(params.title)) {
            shareView.setTitle(context.getString(R.string.tigerGameShareLabel));
        } else {
            shareView.setTitle(params.title);
        }

        if (isBlank(params.text)) {
            shareView.setText2(params.text);
        } else {
            shareView.setText2(params.text);
        }

        // From here on, each optional field is set only when present. isBlank treats null, empty
        // and any casing of the text NULL as absent.
        if (!isBlank(params.sinaWeiboDesc)) {
            shareView.setSinaWeiboDesc(params.sinaWeiboDesc);
        }

        if (!isBlank(params.tencentWeiboDesc)) {
            shareView.setQqWeiboDesc(params.tencentWeiboDesc);
        }

        if (!isBlank(params.imageUrl)) {
            shareView.setImageUrl(params.imageUrl);
        }

        if (!isBlank(params.imagePath)) {
            shareView.setImagePath(params.imagePath);
        }

        // One url feeds both the link and the title link.
        if (!isBlank(params.url)) {
            shareView.setUrl(params.url);
            shareView.setTitleUrl(params.url);
        }

        if (!isBlank(params.comment)) {
            shareView.setComment(params.comment);
        }

        if (!isBlank(params.site)) {
            shareView.setSite(params.site);
        }

        if (!isBlank(params.siteUrl)) {
            shareView.setSiteUrl(params.siteUrl);
        }

        // Zero counts as unset, so a coordinate of exactly 0 is never passed on. A float field
        // that was never assigned is also 0.
        if (params.latitude != 0f) {
            shareView.setLatitude(params.latitude);
        }

        if (params.longitude != 0f) {
            shareView.setLongitude(params.longitude);
        }

        if (params.callback != null) {
            shareView.setShareCallback(params.callback);
        }

        if (params.listener != null) {
            shareView.setPlatformActionListener(params.listener);
        }

        // Each name is hidden on the view. Repeated names do no harm, because ShareView keys its
        // hidden set by name.
        if (params.hiddenPlatforms != null && params.hiddenPlatforms.size() > 0) {
            for (int i = 0; i < params.hiddenPlatforms.size(); i++) {
                Log.d("ShareDebug", "hide=" + params.hiddenPlatforms.get(i));
                shareView.hidePlatform(params.hiddenPlatforms.get(i));
            }
        }
        // display() initialises ShareSDK and shows the panel, which copies the collected values
        // when its layout is built.
        shareView.display();
    }

    public static class ShareContent {
        public String     imageUrl;

        public int        shareType;

        public String     filePath;

        public String     title;

        public String     shortTitle;

        public String     site;

        public String     comment;

        public ShareCallback callback;

        public float      longitude;

        public float      latitude;

        public String     siteUrl;

        public String     text;

        public String     url;

        public int        sortOrder;

        public ArrayList<String> hiddenPlatforms;

        public PlatformActionListener listener;

        public int        style;

        public int        shareFlags;

        public String     imagePath;

        public ShareView  shareView;

        public View       customView;

        public String     sinaWeiboDesc;

        public String     tencentWeiboDesc;

    }

    /**
     * True for null, for "", or for "null" in any letter case, such as "Null" or "NULL". A string
     * of spaces is not blank, since nothing is trimmed.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isBlank(String str) {
        return (str == null || str.equals("") || str.toUpperCase()
                                                    .equals("NULL"));
    }

    public static class ShareBuilder {

        private Context     context;

        private final ShareContent content;

        /**
         * Takes the core fields in one call, and any of them may be null. Blank ones are skipped
         * later, except that a blank title becomes the default label and text is always passed
         * through.
         */
        public ShareBuilder(Context context, String url, String imageUrl, String text, String title, String sinaWeiboDesc, String tencentWeiboDesc, String imagePath) {
            this.context = context;
            content = new ShareContent();
            content.title = title;
            content.imageUrl = imageUrl;
            content.url = url;
            content.text = text;
            content.sinaWeiboDesc = sinaWeiboDesc;
            content.tencentWeiboDesc = tencentWeiboDesc;
            content.imagePath = imagePath;
        }

        /**
         * Supplying a view reuses it with whatever it already holds. Without one, applyParams
         * creates a fresh ShareView.
         */
        public ShareBuilder setShareView(ShareView shareView) {
            content.shareView = shareView;
            return this;
        }

        public ShareBuilder setComment(String comment) {
            content.comment = comment;
            return this;
        }

        public ShareBuilder setSite(String site) {
            content.site = site;
            return this;
        }

        public ShareBuilder setSiteUrl(String siteUrl) {
            content.siteUrl = siteUrl;
            return this;
        }

        /**
         * The list is kept by reference, so changes made to it before build() are applied.
         */
        public ShareBuilder setHiddenPlatforms(ArrayList<String> platforms) {
            content.hiddenPlatforms = platforms;
            return this;
        }

        public ShareBuilder setShareFlags(int flags) {
            content.shareFlags = flags;
            return this;
        }

        public ShareBuilder setSortOrder(int order) {
            content.sortOrder = order;
            return this;
        }

        public ShareBuilder setStyle(int style) {
            content.style = style;
            return this;
        }

        public ShareBuilder setCallback(ShareCallback callback) {
            content.callback = callback;
            return this;
        }

        /**
         * This listener is set on the view in place of the view itself, so share results go here
         * instead of to the view's own handlers.
         */
        public ShareBuilder setListener(PlatformActionListener listener) {
            content.listener = listener;
            return this;
        }

        /**
         * Creates the helper and displays the panel in one step. Each call displays again with the
         * same content, on a new view unless one was set.
         */
        public ShareHelper build() {
            ShareHelper shareHelper = createHelper();
            shareHelper.applyParams();
            return shareHelper;
        }

        private ShareHelper createHelper() {
            return new ShareHelper(content, context);
        }

    }
}
