/*
 * Hands each implementer a platform together with its ShareParams.
 */
package com.tortatix.tiger.sharewarpper.common;

import cn.sharesdk.framework.Platform;

// 接收平台及其分享参数的回调
public interface ShareCallback {
    public void prepareParams(Platform platform, Platform.ShareParams params);
}
