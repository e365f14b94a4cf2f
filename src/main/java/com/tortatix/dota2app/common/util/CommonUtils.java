/*
 * Small stateless helpers: creating objects by reflection, converting dp to pixels, reading the
 * mobile-data switch from AppPrefs, checking the current network type, and copying text to the
 * clipboard.
 */
package com.tortatix.dota2app.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

    /**
     * An instance of the named class through its no-argument constructor, null when it can't be
     * made.
     */
    public static Object newInstanceByName(String className) {
        // Any failure becomes a printed stack trace and a null result, so callers must check for
        // null. Failures include an unknown class, no accessible no-argument constructor, or a
        // constructor that throws.
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same null-on-failure rule as newInstanceByName, without the class lookup.
     */
    public static <T> T newInstance(Class<T> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, which becomes 5, and 10 dp gives 15.5, which becomes 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The settings switch "wifi_switch" (ask before using mobile data), on unless turned off.
     */
    public static boolean isWifiSwitchOn(Context context) {
        // The context is not read; the value comes only from AppPrefs.
        return AppPrefs.getInstance().getBooleanDefaultTrue("wifi_switch");
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Returns false when there is no active network, when it is not connected yet, or when it
        // is of another type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
