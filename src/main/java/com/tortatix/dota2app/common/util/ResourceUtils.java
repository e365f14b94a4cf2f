/*
 * Thin wrappers that fetch a string, colour or drawable from the context's resources by id.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    public static String getString2(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static int getColor2(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static Drawable getDrawable2(Context context, int id) {
        return context.getResources().getDrawable(id);
    }
}
