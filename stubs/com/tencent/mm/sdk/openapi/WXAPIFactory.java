// Stand-in for the WeChat SDK's WXAPIFactory: an IWXAPI whose "client" is this stand-in; a sent request is kept in
// lastRequest (the client answers through no callback the app has).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    /** The API level the stand-in client speaks (timeline sharing needs 0x21020001). */
    public static final int SUPPORTED_API = 0x21020001;
    public static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Checks always pass and sendReq only records; the real SDK queries and launches the
        // installed WeChat client.
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean isWXAppSupportAPI() {
                return true;
            }

            public int getWXAppSupportAPI() {
                return SUPPORTED_API;
            }

            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }
        };
    }
}
