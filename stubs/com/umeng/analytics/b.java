// Stand-in for the Umeng analytics SDK's one-letter switch com.umeng.analytics.b.e(boolean) (a setting kept, nothing sent).
package com.umeng.analytics;

public class b {
    public static boolean enabled;

    public static void e(boolean on) {
        enabled = on;
    }
}
