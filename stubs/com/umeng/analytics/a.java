// Stand-in for the Umeng analytics SDK's one-letter switch com.umeng.analytics.a.a(boolean) (a setting kept, nothing sent).
package com.umeng.analytics;

public class a {
    public static boolean enabled;

    public static void a(boolean on) {
        enabled = on;
    }
}
