// Stand-in for the Umeng push SDK's PushAgent: keeps the handlers, the intent-service class and the registration id the app
// sets, and delivers a message it is handed (the push service's JSON) to them as the service would.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import org.json.JSONObject;

public class PushAgent {
    static final String PREFS = "umeng_push_stand_in";
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private Class<? extends UmengBaseIntentService> intentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A tapped notification of UmengMessageHandler comes back here, as to the SDK's receiver.
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                click(intent.getStringExtra("body"));
            }
        }, new IntentFilter(clickAction(this.context)), Context.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    static String clickAction(Context context) {
        return context.getPackageName() + ".umeng.NOTIFICATION_CLICK";
    }

    public void enable() {
        enable(null);
    }

    /** Registers the device: the id is made once, kept, and told to the callback on the main thread. */
    public void enable(final IUmengRegisterCallback callback) {
        String id = UmengRegistrar.getRegistrationId(context);
        if (id.length() == 0) {
            // The id is made on the device here; the real SDK obtains it from the push service.
            id = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("registration_id", id).apply();
        }
        final String registered = id;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.onRegistered(registered);
                }
            });
        }
    }

    /** Start statistics of the SDK: nothing to do here. */
    public void onAppStart() {
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> cls) {
        intentServiceClass = cls;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * A message arrives (the JSON that com.umeng.message.a.a reads). With an intent-service class set it starts that
     * service with the JSON in extra "body"; else the message handler gets it.
     */
    public void deliver(String json) {
        if (intentServiceClass != null) {
            context.startService(new Intent(context, intentServiceClass).putExtra("body", json));
            return;
        }
        try {
            messageHandler.handleMessage(context, new com.umeng.message.a.a(new JSONObject(json)));
        } catch (Exception e) {
            Log.e("PushAgent", "bad message: " + e);
        }
    }

    /** The notification of a message was tapped: the click handler gets the message. */
    public void click(String json) {
        try {
            clickHandler.handleMessage(context, new com.umeng.message.a.a(new JSONObject(json)));
        } catch (Exception e) {
            Log.e("PushAgent", "bad message: " + e);
        }
    }
}
