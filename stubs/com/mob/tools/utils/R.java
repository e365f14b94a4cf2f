// Stand-in for the mob tools resource helper com.mob.tools.utils.R: a resource id by name (the name as given, else in
// lower case, as the app's resources are named), 0 when there is none.
package com.mob.tools.utils;

import android.content.Context;

public class R {
    private static int find(Context context, String type, String name) {
        if (context == null || name == null) return 0;
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name.toLowerCase(), type, context.getPackageName());
    }

    public static int getBitmapRes(Context context, String name) {
        return find(context, "drawable", name);
    }

    public static int getStringRes(Context context, String name) {
        return find(context, "string", name);
    }
}
