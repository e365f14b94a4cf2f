// Stand-in for the Umeng push SDK's UmengRegistrar: reads the registration id PushAgent keeps.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    /** "" until PushAgent.enable has registered the device. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
