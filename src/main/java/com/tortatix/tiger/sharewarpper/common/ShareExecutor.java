/*
 * Sends a share as built from the map; a ShareCallback set with setShareCallback beforehand can
 * edit the params first, and without one the map goes out unchanged.
 */
package com.tortatix.tiger.sharewarpper.common;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Hands one share to its platform: the panel's params become the platform's ShareParams, the
 * ShareCallback may adjust them, and the platform reports the result to the listener the panel
 * set on it.
 */
public class ShareExecutor {

    private ShareCallback shareCallback;

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    public void share(Platform platform, HashMap<String, Object> params) {
        Platform.ShareParams shareParams = new Platform.ShareParams(params);
        if (shareCallback != null) {
            // Runs before platform.share, so any change the callback makes to shareParams is what
            // the platform sends.
            shareCallback.prepareParams(platform, shareParams);
        }
        platform.share(shareParams);
    }
}
