/*
 * Reads ANDROID_ID from the secure settings through the context's content resolver, and never
 * returns null.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfoUtil {

    /**
     * The device's ANDROID_ID, "" when it has none.
     */
    public static String getDeviceId2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
