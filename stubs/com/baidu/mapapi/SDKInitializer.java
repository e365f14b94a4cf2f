// Stand-in for the Baidu map SDK's SDKInitializer: notes that the map SDK was initialised (nothing to load).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
