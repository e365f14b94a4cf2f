// Stand-in for the QQ SDK's Tencent: shareToQQ hands the params to the stand-in client, which reports the share done
// through the app's IUiListener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Succeeds at once; the real SDK answers after QQ returns.
        if (listener != null) listener.onComplete(new JSONObject());
    }
}
