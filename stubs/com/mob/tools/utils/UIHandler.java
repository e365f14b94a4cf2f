// Stand-in for the mob tools UIHandler: delivers a message to a Handler.Callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static Handler handlerFor(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return handlerFor(callback).sendMessage(msg);
    }

    public static boolean sendEmptyMessageDelayed(int what, long delayMillis, Handler.Callback callback) {
        return handlerFor(callback).sendEmptyMessageDelayed(what, delayMillis);
    }
}
