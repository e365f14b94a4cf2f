/*
 * Shows a bottom share panel over a dimmed layer and shares content to a chosen platform. Setters
 * store values under string keys in shareParams. display() initialises ShareSDK and shows the
 * FakeActivity, whose onCreate builds the layout and hands a copy of those values, the hidden
 * names and this view to a ShareGridView. shareToPlatforms picks a share type, rewrites weibo
 * text, shows a progress dialog and passes the request to a ShareExecutor. Results are posted to
 * handleMessage, which shows a toast and closes the panel on success or cancel.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.syvetro.util.DensityUtil;
import com.syvetro.util.StringUtils;
import com.mob.tools.FakeActivity;
import com.mob.tools.utils.UIHandler;
import com.tortatix.sharewrapper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Share panel that lists the platforms and shares the given content to the selected one.
 */
public class ShareView extends FakeActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

    /**
     * Values for Message.what, handled in handleMessage. For MSG_SHARE_RESULT, arg1 is 1 for
     * success, 2 for error and 3 for cancel, and arg2 carries the action.
     */
    private static final int MSG_SHOW_TOAST = 1;

    private static final int MSG_SHARE_RESULT = 2;

    private static final int MSG_SHARE_CANCEL = 3;

    // 结束
    private static final int MSG_DISMISS = 4;

    /**
     * addContentLayout inserts the panel at child index 1, and the enter and exit animations
     * address it by that index.
     */
    protected FrameLayout rootLayout;

    // 初始化参数
    private HashMap<String, Object> shareParams;

    // 上移
    private Animation slideUpAnimation;

    // 下移
    private Animation slideDownAnimation;

    // 淡入
    private Animation fadeInAnimation;

    // 淡出
    private Animation fadeOutAnimation;

    // 阴影
    private LinearLayout shadowLayout;

    protected Context context;

    /**
     * Defaults to this view. When setPlatformActionListener sets another listener, that one is
     * attached to platforms instead, so this view's onComplete, onError and onCancel are not.
     */
    private PlatformActionListener platformActionListener;

    /**
     * Set once closing has begun, so later onFinish calls skip the exit animation. onCreate clears
     * it.
     */
    private boolean finishing;

    /**
     * Set by a tap outside the panel or by the back key. It only decides whether onFinish logs an
     * extra ShareSDK event.
     */
    private boolean dismissedByUser;

    /**
     * Passed to ShareGridView.setData when the layout is built.
     */
    private boolean showPlatformList = true;

    // 是否跳过sso
    private boolean ssoEnabled;

    /**
     * Used as a set of platform names, each mapped to itself, and handed to ShareGridView.
     */
    protected HashMap<String, String> hiddenPlatforms;

    private ShareCallback shareCallback;

    // 阴影层的背景图
    private int backgroundResId = R.drawable.share_bg;

    private View customView = null;

    public ShareView(Context context) {
        this.context = context;
        this.shareParams = new HashMap<String, Object>();
        this.platformActionListener = this;
        this.hiddenPlatforms = new HashMap<String, String>();
    }

    public void setShowPlatformList(boolean b) {
        showPlatformList = b;
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /**
     * Setters should be called first. buildLayout copies shareParams when the panel is created, so
     * values set afterwards do not reach the grid.
     */
    public void display() {
        ShareSDK.initSDK(context);
        show(context, null);
    }

    public void setTitle(String title) {
        shareParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParams.put("titleUrl", titleUrl);
    }

    public void setText2(String text) {
        shareParams.put("text", text);
    }

    /**
     * A text stored as null comes back as the string "null", because String.valueOf turns a null
     * value into that text. An absent key gives null.
     */
    public String getText() {
        return shareParams.containsKey("text") ? String.valueOf(shareParams.get("text")) : null;
    }

    /**
     * Null or empty paths are ignored, so an earlier value stays. The same holds for setImageUrl.
     */
    public void setImagePath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            shareParams.put("imagePath", imagePath);
        }
    }

    public void setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            shareParams.put("imageUrl", imageUrl);
        }
    }

    /**
     * Stored even when null. shareToPlatforms treats a null or empty url as no link.
     */
    public void setUrl(String url) {
        shareParams.put("url", url);
    }

    public void setFilePath(String filePath) {
        shareParams.put("filePath", filePath);
    }

    public void setComment(String comment) {
        shareParams.put("comment", comment);
    }

    public void setSite(String site) {
        shareParams.put("site", site);
    }

    public void setSiteUrl(String url) {
        shareParams.put("siteUrl", url);
    }

    public void setLatitude(float latitude) {
        shareParams.put("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        shareParams.put("longitude", longitude);
    }

    public void setPlatform(String platform) {
        shareParams.put("platform", platform);
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        platformActionListener = l;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void enableSso() {
        ssoEnabled = true;
    }

    /**
     * Repeated names collapse into one entry.
     */
    public void hidePlatform(String snsName) {
        hiddenPlatforms.put(snsName, snsName);
    }

    public void setSinaWeiboDesc(String desc) {
        shareParams.put("sina_wb_desc", desc);
    }

    public String getSinaWeiboDesc() {
        return shareParams.containsKey("text") ? String.valueOf(shareParams.get("sina_wb_desc")) : null;
    }

    public void setQqWeiboDesc(String desc) {
        shareParams.put("qq_wb_desc", desc);
    }

    public String getQqWeiboDesc() {
        return shareParams.containsKey("text") ? String.valueOf(shareParams.get("qq_wb_desc")) : null;
    }

    @Override
    public void onCreate() {
        new HashMap<String, Object>().putAll(shareParams);
        // Both flags are reset so that a view shown again starts closing from a clean state.
        finishing = false;
        dismissedByUser = false;
        initAnimations();
        // 向activity的根布局里添加其他布局
        activity.setContentView(buildLayout());
        ShareSDK.logDemoEvent(1, null);
    }

    // 构建分享界面
    protected View buildLayout() {
        // The grid works on this shallow copy, so later changes to shareParams do not reach it.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.putAll(shareParams);

        View view = View.inflate(context, R.layout.share_main_layout, null);
        // 设置根视图
        rootLayout = (FrameLayout) view.findViewById(R.id.main_layout);
        // 设置视图点击
        rootLayout.setOnClickListener(this);

        shadowLayout = (LinearLayout) view.findViewById(R.id.shadow_layout);
        // The shadow background comes from backgroundResId, so setBackgroundResId must be called
        // before the layout is built.
        Drawable drawable = context.getResources().getDrawable(backgroundResId);
        shadowLayout.setBackgroundDrawable(drawable);
        addContentLayout(data);
        // 开启动画展示
        startEnterAnimations();

        return rootLayout;
    }

    public void setBackgroundResId(int resId) {
        this.backgroundResId = resId;
    }

    protected void addContentLayout(HashMap<String, Object> data) {
        // 向根视图里添加次要的布局文件
        View layout = View.inflate(context, R.layout.share_content_layout, null);
        // The panel is 120 dp high, converted to pixels, and pinned to the bottom.
        int h = DensityUtil.dip2px(context, 120);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        flp.gravity = Gravity.BOTTOM;
        layout.setLayoutParams(flp);
        // Index 1 requires the inflated main layout to already hold a child. Otherwise addView
        // throws IndexOutOfBoundsException.
        rootLayout.addView(layout, 1);

        LinearLayout llChannelLayout = (LinearLayout) layout.findViewById(R.id.share_channal_layout);
        // The grid receives the hidden platform names and, through setParent, this view.
        ShareGridView channelGv = new ShareGridView(context, hiddenPlatforms);
        channelGv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        llChannelLayout.addView(channelGv);
        channelGv.setData(data, showPlatformList);
        channelGv.setParent(this);
    }

    /**
     * Fades the shadow in and slides the panel up from one panel height below its resting place.
     * clearAnimation first stops any animation still running on those views.
     */
    protected void startEnterAnimations() {
        shadowLayout.clearAnimation();
        shadowLayout.startAnimation(fadeInAnimation);
        rootLayout.getChildAt(1).clearAnimation();
        rootLayout.getChildAt(1).startAnimation(slideUpAnimation);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = null;
        this.customView = customView;
    }

    /**
     * Both slides move along Y by the view's own height: up goes from 1 to 0, and down goes from 0
     * to 1. All four animations last 500 ms.
     */
    private void initAnimations() {
        slideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        slideUpAnimation.setDuration(500);
        slideDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f);
        slideDownAnimation.setDuration(500);

        fadeInAnimation = new AlphaAnimation(0, 1f);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0);
        fadeOutAnimation.setDuration(500);
    }

    /**
     * Success is posted with arg1 set to 1 and the platform in obj, so handleMessage does the UI
     * work on the UI thread.
     */
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_SHARE_RESULT;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        Log.e("ShareTag", "onComplete");
    }

    /**
     * Error is posted with arg1 set to 2 and the Throwable in obj. handleMessage chooses its
     * message from that object's class name.
     */
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_SHARE_RESULT;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);

        ShareSDK.logDemoEvent(4, platform);
        Log.e("ShareTag", "onError" + t.getMessage());
    }

    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_SHARE_RESULT;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        // 交给handleMessage在UI线程处理分享结果
        UIHandler.sendMessage(msg, this);
        Log.e("ShareTag", "onCancel");
    }

    /**
     * Created lazily against the activity on first use and reused after that.
     */
    private ShareCustomeProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ShareCustomeProgressDialog(activity);
            progressDialog.setMessage(context
                    .getString(R.string.loading_operating));
        }
        progressDialog.show();
    }

    /**
     * Does nothing unless the dialog exists, is showing and the activity is still set.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()
                && activity != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The literal 4 is MSG_DISMISS, so the progress dialog is closed 50 ms after the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 延迟发送关闭进度框的消息
        UIHandler.sendEmptyMessageDelayed(4, 50, this);
    }

    // 处理分享结果及界面消息
    public boolean handleMessage(Message msg) {

        // Every message closes the progress dialog first, so the repeated calls in the cases below
        // find it already closed.
        dismissProgressDialog();

        switch (msg.what) {
        case MSG_SHOW_TOAST: {
            String text = String.valueOf(msg.obj);
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
            break;
        case MSG_SHARE_RESULT: {
            // 分享结果
            switch (msg.arg1) {
            case 1: {
                // 成功
                dismissProgressDialog();
                if (msg.obj instanceof Platform) {
                }
                Toast.makeText(
                        context,
                        context.getString(R.string.share_completed),
                        Toast.LENGTH_SHORT).show();

                // Success calls finish and then onFinish, which starts the exit animation unless
                // finishing is already set.
                finish();
                onFinish();
            }
                break;
            case 2: {
                // 失败
                dismissProgressDialog();
                // A device with no connection gets the network message whatever the error was.
                // Otherwise the exception's simple class name is compared as text. No error branch
                // closes the panel, so it stays open.
                if (!isNetworkAvailable()) {
                    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String expName = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName)) {
                        Toast.makeText(context, context.getString( R.string.wechat_client_inavailable),Toast.LENGTH_SHORT).show();
                    } else if ("QQClientNotExistException".equals(expName)) {
                        Toast.makeText(context,context.getString( R.string.qq_client_inavailable),Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT)
                                .show();
                    }
                }

            }
                break;
            // Cancel calls finish without onFinish, so no exit animation is started here.
            case 3: {
                // 取消
                dismissProgressDialog();
                Toast.makeText(context,context.getString(R.string.share_canceled),Toast.LENGTH_SHORT).show();

                finish();
            }
                break;
            }
        }
            break;
        case MSG_SHARE_CANCEL: {
            dismissProgressDialog();
            Toast.makeText(context, context.getString(R.string.share_canceled),Toast.LENGTH_SHORT).show();
            finish();
        }
            break;
        case MSG_DISMISS: {
            dismissProgressDialog();
        }
            break;
        }
        return false;
    }

    // 展示分享对话框的时候，点击了除它以外的视图。
    public void onClick(View v) {
        if (v.getId() == R.id.main_layout) {
            dismissedByUser = true;
            onFinish();
        }
    }

    /**
     * Wraps one platform and its parameters into a request with a single entry.
     */
    public void shareToPlatform(Platform platform, HashMap<String, Object> params) {

        HashMap<Platform, HashMap<String, Object>> shareRequest = new HashMap<Platform, HashMap<String, Object>>();
        shareRequest.put(platform, params);
        shareToPlatforms(shareRequest);
    }

    /**
     * Each entry's params map is changed in place: shareType is added and text may be replaced, so
     * callers see these changes.
     */
    public void shareToPlatforms(HashMap<Platform, HashMap<String, Object>> shareRequests) {
        for (Map.Entry<Platform, HashMap<String, Object>> entry : shareRequests.entrySet()) {
            Platform platform = entry.getKey();
            // ssoEnabled stays false until enableSso is called.
            platform.SSOSetting(ssoEnabled);
            HashMap<String, Object> params = entry.getValue();

            // The share type is chosen in this order: an existing local image file, then a
            // viewToShare bitmap that is not recycled, then imageUrl. A local or remote .gif gives
            // SHARE_EMOJI, a non-empty url gives SHARE_WEBPAGE, and anything else gives
            // SHARE_IMAGE. With none of the three, it stays SHARE_TEXT. Example: no local file, no
            // bitmap, an imageUrl ending in .png and a non-empty url give SHARE_WEBPAGE.
            int shareType = Platform.SHARE_TEXT;
            String path = String.valueOf(params.get("imagePath"));
            if (path != null && new File(path).exists()) {
                // 本地图片存在的情况下
                if (path.endsWith(".gif")) {
                    shareType = Platform.SHARE_EMOJI;
                } else {
                    // 判断网页内容里是否包括链接
                    if (params.get("url") != null
                            && !TextUtils.isEmpty(params.get("url")
                                    .toString())) {
                        shareType = Platform.SHARE_WEBPAGE;
                    } else {
                        shareType = Platform.SHARE_IMAGE;
                    }
                }
            } else {
                // 不存在本地图片时，检查viewToShare中的截图
                Object viewToShare = params.get("viewToShare");
                // A viewToShare value must be a Bitmap, or the cast throws ClassCastException.
                if (viewToShare != null && !((Bitmap) viewToShare).isRecycled()) {
                    // 存在截屏图片
                    // 判断其中是否包含网页地址
                    if (params.containsKey("url")) {
                        Object weburl = params.get("url");
                        if (weburl != null
                                && !TextUtils.isEmpty(weburl.toString())) {
                            shareType = Platform.SHARE_WEBPAGE;
                        } else {
                            shareType = Platform.SHARE_IMAGE;
                        }
                    } else {
                        shareType = Platform.SHARE_IMAGE;
                    }
                } else {
                    // 判断imageUrl是否为空
                    Object imageUrl = params.get("imageUrl");
                    if (imageUrl == null
                            || TextUtils.isEmpty(String.valueOf(imageUrl))) {
                        shareType = Platform.SHARE_TEXT;
                    } else {
                        if (String.valueOf(imageUrl).endsWith(".gif")) {
                            shareType = Platform.SHARE_EMOJI;
                        } else {
                            if (params.containsKey("url")) {
                                // 判断是否网页需要分享
                                Object weburl = params.get("url");
                                if (weburl != null
                                        && !TextUtils.isEmpty(weburl.toString())) {
                                    shareType = Platform.SHARE_WEBPAGE;
                                } else {
                                    shareType = Platform.SHARE_IMAGE;
                                }
                            } else {
                                shareType = Platform.SHARE_IMAGE;
                            }
                        }
                    }
                }
            }
            params.put("shareType", shareType);

            // The dialog is shown for each entry before its share starts, and the first handled
            // message closes it.
            showProgressDialog();

            // Attaching the listener before sharing routes this platform's result to onComplete,
            // onError or onCancel, or to the replacement listener.
            platform.setPlatformActionListener(platformActionListener);

            ShareExecutor shareExecutor = new ShareExecutor();
            // 设置回调的地方。
            if (!(shareCallback == null)) {
                shareExecutor.setShareCallback(shareCallback);
            }

            // Weibo text is rewritten only when a text key exists. A non-blank platform
            // description replaces the text; otherwise buildWeiboText builds it from title, digest
            // and url. The names checked equal ShareHelper.SINA_WEIBO and TENCENT_WEIBO.
            if (params.containsKey("text")) {
                if (platform.getName().equals("SinaWeibo")) {
                    if (params.containsKey("sina_wb_desc")
                            && !StringUtils.isBlank(params.get("sina_wb_desc")
                                    .toString())) {
                        // 新浪微博
                        params.put("text", params.get("sina_wb_desc")
                                .toString());
                    } else {
                        String shareContentBuilder = buildWeiboText(params);
                        params.put("text", shareContentBuilder);
                    }
                } else if (platform.getName().equals("TencentWeibo")) {

                    // 腾讯微博
                    if (params.containsKey("qq_wb_desc")
                            && !StringUtils.isBlank(params.get("qq_wb_desc")
                                    .toString())) {
                        params.put("text", params.get("qq_wb_desc").toString());
                    } else {
                        String shareContentBuilder = buildWeiboText(params);
                        params.put("text", shareContentBuilder);
                    }
                }
            }

            shareExecutor.share(platform, params);
        }
    }

    /**
     * 微博文字的最大长度，内容为 #标题标签#标题----摘要 加上网页地址。
     */
    private static final int MAX_WEIBO_LENGTH = 120;

    /**
     * Builds "#label#title----digest  url", with the digest stripped of HTML. A null title or
     * digest becomes a single space with no separator. When a url is set, the body is cut to 120
     * minus the url length; a 30-char url gives 90, so a 100-char body becomes 90 chars + "..." +
     * url = 123 chars. A url of 120 chars or more leaves no body, only "..." + url.
     * Without a url the text is cut at 120 with no ellipsis.
     */
    private String buildWeiboText(HashMap<String, Object> params) {
        StringBuilder shareContentBuilder = new StringBuilder("#"
                + context.getString(R.string.tigerGameShareLabel) + "#");
        shareContentBuilder
                .append(params.get("title") == null ? " " : params.get("title")
                        + "----")
                .append(params.get("digest") == null ? " " : stripHtml(""
                        + params.get("digest"))
                        + "  ");
        Log.d("shareContent", "WEIBO_Default_max_length="
                + MAX_WEIBO_LENGTH);
        if (params.get("url") != null) {
            // 控制最大长度，为网页地址留出位置
            int maxLength = MAX_WEIBO_LENGTH - ("" + params.get("url")).length();
            Log.d("shareContent", "maxLength=" + maxLength
                    + "/  shareContentBuilder.length()="
                    + shareContentBuilder.length());
            if (shareContentBuilder.length() > maxLength) {
                // 根据最大长度截取字符串
                return shareContentBuilder.substring(0, Math.max(0, maxLength))
                        + "..." + params.get("url");
            } else {
                shareContentBuilder.append(params.get("url"));
                return shareContentBuilder.toString();
            }
        } else {
            if (shareContentBuilder.length() > MAX_WEIBO_LENGTH) {
                return shareContentBuilder.substring(0, MAX_WEIBO_LENGTH);
            } else {
                return shareContentBuilder.toString();
            }
        }
    }

    /**
     * Null or blank input returns "". Entities go first, then tags, then every remaining '(', ')',
     * '/', '>' or '<' anywhere, including in plain text. Example: "a<b>c</b> &amp; (x/y)" becomes
     * "ac  xy".
     */
    public static String stripHtml(String content) {
        if (content == null || content.trim().equals(""))
            return "";

        // Only named entities of 1 to 10 letters match. So "&nbsp;" is removed, but a numeric one
        // such as "&#39;" survives all three passes.
        String regxpForTag = "\\&[a-zA-Z]{1,10};";

        String regxpForHtml = "<[^>]*>";

        String regxpForHtml1 = "[(/>)<]";
        // 过滤&xx;形式的字符实体
        Pattern pattern = Pattern.compile(regxpForTag);
        Matcher matcher = pattern.matcher(content);
        content = matcher.replaceAll("");

        // Tags are removed before the single-character pass, so any text inside angle brackets
        // goes with them. A lone '<' or '>' is caught by the next pass.
        pattern = Pattern.compile(regxpForHtml);
        matcher = pattern.matcher(content);
        content = matcher.replaceAll("");

        pattern = Pattern.compile(regxpForHtml1);
        matcher = pattern.matcher(content);
        content = matcher.replaceAll("");

        return content;
    }

    /**
     * A null array from ShareSDK becomes an empty list. The result is a new, modifiable ArrayList.
     */
    public static ArrayList<Platform> getPlatformList() {
        Platform[] platform = ShareSDK.getPlatformList();
        if (platform == null) {
            platform = new Platform[] {};
        }
        return new ArrayList<Platform>(Arrays.asList(platform));
    }

    /**
     * The back key closes the panel with the exit animation and is reported as handled. Other keys
     * go to the superclass.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean ret = false;
        // 如果按下的是BACK/返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissedByUser = true;
            onFinish();
            ret = true;
        } else {
            ret = super.onKeyEvent(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onFinish() {
        dismissProgressDialog();
        // A repeated call goes straight to the superclass.
        if (finishing) {
            return super.onFinish();
        } else {
            // A missing slide-down animation means initAnimations never ran, so the page finishes
            // at once without animating.
            if (slideDownAnimation == null) {
                finishing = true;
                super.finish();
                return super.onFinish();
            } else {
                if (dismissedByUser) {
                    ShareSDK.logDemoEvent(2, null);
                }
                finishing = true;
                slideDownAnimation
                        .setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                                Log.e("animDown", "animDown");
                                if (rootLayout != null) {
                                    rootLayout.setBackgroundDrawable(null);
                                }
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            // The page finishes only when the slide-down ends, after the root is
                            // hidden. finish is called on the superclass from inside the listener.
                            public void onAnimationEnd(Animation animation) {
                                if (rootLayout != null) {
                                    rootLayout.setVisibility(View.GONE);
                                    ShareView.super.finish();
                                }
                            }
                        });
                if (rootLayout != null) {
                    // Child 0 fades out while the panel at child 1 slides down.
                    rootLayout.getChildAt(0).clearAnimation();
                    rootLayout.getChildAt(0).startAnimation(fadeOutAnimation);
                    rootLayout.getChildAt(1).clearAnimation();
                    rootLayout.getChildAt(1).startAnimation(slideDownAnimation);
                }
                // Returns at once while the animation is still running. The real finish comes from
                // onAnimationEnd.
                return super.onFinish();
            }
        }
    }

    /**
     * Checks Wi-Fi, then mobile, then Ethernet, and returns the first connected type, or -1 when
     * none is connected. It reads the service from getContext(), not from the context field.
     */
    public int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobileNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo ethernetNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {// wifi
            return ConnectivityManager.TYPE_WIFI;
        } else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {// 移动数据
            return ConnectivityManager.TYPE_MOBILE;
        } else if (ethernetNetInfo != null && ethernetNetInfo.isConnected()) {// 有线
            return ConnectivityManager.TYPE_ETHERNET;
        }

        return -1;
    }

    /**
     * True when getNetworkType found any connected type.
     */
    public boolean isNetworkAvailable() {
        return getNetworkType() != -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard from the panel's window when an input method is active. Before
        // the layout exists there is no root to take a window token from, so this step is skipped.
        if (rootLayout != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
            }
        }
    }
}
