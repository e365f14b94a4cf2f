// Stand-in for the Umeng push SDK's UmengBaseIntentService: the app's push service, started by PushAgent with the message JSON in extra "body".
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengBaseIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) a(this, intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** One message arrived; subclasses read intent.getStringExtra("body"). */
    protected void a(Context context, Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
