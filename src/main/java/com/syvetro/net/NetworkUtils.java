/*
 * Answers questions about the device's active network through ConnectivityManager, using the
 * application context that getInstance stores. Each query fetches the active NetworkInfo afresh,
 * so every answer reflects the moment of the call. getInstance must run before any query, because
 * the queries read the context it sets.
 */
package com.syvetro.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from ConnectivityManager's active network.
 */
public class NetworkUtils {

    private static NetworkUtils instance;

    private Context context;

    /**
     * The shared instance, reading the network of the given context's application.
     */
    public static synchronized NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        // This runs on every call, not only the first, so the most recent caller's application
        // context is the one kept. Storing the application context means this static holds on to
        // no Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private NetworkInfo getActiveInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so every query
        // then answers false or -1.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * An active network exists and is available (it may still be connecting).
     */
    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isAvailable();
    }

    /**
     * An active network exists and is connected.
     */
    public boolean isConnected() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isConnected();
    }

    /**
     * The active network's ConnectivityManager type (TYPE_WIFI is 1), -1 when there is none.
     */
    public int getNetworkType() {
        NetworkInfo info = getActiveInfo();
        return info == null ? -1 : info.getType();
    }
}
