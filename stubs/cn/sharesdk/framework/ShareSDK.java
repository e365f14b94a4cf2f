// Stand-in for ShareSDK's entry class: the platforms the app names, looked up by name; no network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;

public class ShareSDK {
    /** The share targets the app names (its share panel hides some of them). */
    private static final String[] NAMES = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo", "TencentWeibo"};
    private static LinkedHashMap<String, Platform> platforms;

    public static synchronized void initSDK(Context context) {
        if (platforms != null) return;
        // A fixed list of six platforms with no configuration read, where the SDK's initSDK loads
        // the app's platform setup.
        platforms = new LinkedHashMap<String, Platform>();
        for (String name : NAMES) platforms.put(name, new Platform(name));
    }

    /** null before initSDK. */
    public static synchronized Platform[] getPlatformList() {
        return platforms == null ? null : platforms.values().toArray(new Platform[0]);
    }

    public static synchronized Platform getPlatform(String name) {
        return platforms == null ? null : platforms.get(name);
    }

    public static Platform getPlatform(Context context, String name) {
        initSDK(context);
        return getPlatform(name);
    }

    /** The SDK's own usage log; nothing is sent. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
