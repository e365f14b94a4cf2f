/*
 * Converts dp to pixels with the screen density, and reads the framework's status bar height.
 */
package com.syvetro.util;

import android.content.Context;

/**
 * dp to px. The one name is dip2px (most callers write it); dp2px, dipToPx and dpToPx callers were
 * renamed to it.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results: 3dp at density 1.5 is 4.5, and
        // adding 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The status bar height from the framework's status_bar_height dimen, 0 when it has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
