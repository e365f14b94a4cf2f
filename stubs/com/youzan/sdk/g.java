// Stand-in for the Youzan shop SDK's entry class com.youzan.sdk.g: a(Context, key) initialises, a(YouzanBrowser, h)
// signs the user in to the shop, a(Context) signs out. No shop server: the user is only kept.
package com.youzan.sdk;

import android.content.Context;

import com.youzan.sdk.web.plugin.YouzanBrowser;

public class g {
    private static String appKey;
    private static h user;

    public static void a(Context context, String key) {
        appKey = key;
    }

    public static synchronized void a(YouzanBrowser browser, h u) {
        user = u;
    }

    public static synchronized void a(Context context) {
        user = null;
    }

    /** The signed-in shop user, or null. */
    public static synchronized h user() {
        return user;
    }
}
