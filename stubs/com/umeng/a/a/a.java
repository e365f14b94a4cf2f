// Stand-in for the Umeng SDK's log helper com.umeng.a.a.a (d and e as called): writes to the Android log.
package com.umeng.a.a;

import android.util.Log;

public class a {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
