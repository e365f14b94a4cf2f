/*
 * Opens the share dialog, putting fallback text and images in place of any empty field. One
 * instance, built from the first context passed in, holds a sharing flag. shareContentWithImage
 * sets that flag and returns early while it is set, so callers must call resetSharing once a share
 * ends or later shares do nothing. The fragment entry points read their fields from the fragment's
 * arguments, and shareContent is the same call without a local image.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.syvetro.util.StringUtils;
import com.tortatix.tiger.sharewarpper.common.ShareHelper.ShareBuilder;

import java.util.ArrayList;

public class ShareHelper {
    private static ShareHelper instance = null;
    private Context context;
    private boolean sharing = false;

    private ShareHelper(Context context) {
        this.context = context;
    }

    ;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    public void shareFragment(Fragment fragment) {
        // Only the image gets a fallback here, used when its argument is missing or empty. The
        // other arguments are passed on as read, and shareContentWithImage fills them in when they
        // are empty.
        String shareImgURL = fragment.getArguments().getString("http://app.dota2.com.cn/images/share.jpg");
        if (StringUtils.isEmpty(shareImgURL)) {
            shareImgURL = "http://app.mobile.example/images/share.jpg";
        }
        shareContent(fragment.getArguments().getString("http://app.dota2.com.cn"),
                shareImgURL, fragment.getArguments().getString("发现一个很不错的DOTA2手机辅助软件「完美刀塔」，软件下载：http://app.dota2.com.cn"),
                fragment.getArguments().getString("DOTA2er必备手机软件「完美刀塔」"),
                fragment.getArguments().getString("sina_wb_desc"),
                fragment.getArguments().getString("qq_wb_desc"));
    }

    public void shareFragmentWithImage(Fragment fragment, String image) {
        String shareImgURL = fragment.getArguments().getString("http://app.dota2.com.cn/images/share.jpg");
        if (StringUtils.isEmpty(shareImgURL)) {
            shareImgURL = "http://app.mobile.example/images/share.jpg";
        }
        shareContentWithImage(fragment.getArguments().getString("http://app.dota2.com.cn"),
                shareImgURL, fragment.getArguments().getString("发现一个很不错的DOTA2手机辅助软件「完美刀塔」，软件下载：http://app.dota2.com.cn"),
                fragment.getArguments().getString("DOTA2er必备手机软件「完美刀塔」"),
                fragment.getArguments().getString("sina_wb_desc"),
                fragment.getArguments().getString("qq_wb_desc"), image);
    }

    public void shareContent(final String url, final String imgUrl, final String content,
                             final String title, final String sinaWbDesc, final String qqWbDesc) {
        shareContentWithImage(url, imgUrl, content, title, sinaWbDesc, qqWbDesc, null);
    }

    public void shareContentWithImage(final String url, final String imgUrl, final String content,
                                      final String title, final String sinaWbDesc, final String qqWbDesc, final String bitmapPath) {
        if (sharing) {
            return;
        }
        sharing = true;
        ArrayList<String> list = new ArrayList<String>();
        // These two platforms are hidden from the share choices on every call.
        list.add("TencentWeibo");
        list.add("QZone");
        String shareUrl = StringUtils.isEmpty(url) ? "http://app.mobile.example" : url;
        // The default image is used only when imgUrl and bitmapPath are both empty. With a
        // bitmapPath but no imgUrl, the empty imgUrl is passed on as it is.
        String shareImgURL = StringUtils.isEmpty(imgUrl) && StringUtils.isEmpty(bitmapPath) ? "http://app.mobile.example/images/share.jpg" : imgUrl;
        String zhTwContent = StringUtils.isEmpty(content) ? "发现一个很不错的DOTA2手机辅助软件「掌游助手」，软件下载：http://app.mobile.example" : content;
        String qzoneTitle = StringUtils.isEmpty(title) ? "DOTA2er必备手机软件「掌游助手」" : title;
        String weiboTitle = StringUtils.isEmpty(sinaWbDesc) ? "发现一个很不错的DOTA2手机辅助软件「掌游助手」，软件下载：http://app.mobile.example" : sinaWbDesc;
        String qqWbTitle = StringUtils.isEmpty(qqWbDesc) ? "发现一个很不错的DOTA2手机辅助软件「掌游助手」，软件下载：http://app.mobile.example" : qqWbDesc;
        new ShareBuilder(context, shareUrl, shareImgURL, zhTwContent, qzoneTitle,
                weiboTitle, qqWbTitle, bitmapPath).setHiddenPlatforms(list).build();
    }

    /**
     * Must be called after each share, since nothing else in this class clears the flag that
     * blocks new shares.
     */
    public void resetSharing() {
        this.sharing = false;
    }
}
