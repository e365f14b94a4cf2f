// Stand-in for the Umeng push SDK's UTrack: the click report of a message (logged only; there is no push server).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class UTrack {
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) instance = new UTrack();
        return instance;
    }

    public void trackMsgClick(com.umeng.message.a.a msg) {
        Log.d("UTrack", "click " + (msg == null ? null : msg.msgId));
    }
}
