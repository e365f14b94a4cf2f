/*
 * Application entry point. On creation it restores the auth session and starts the download
 * controller once, registers click and message handlers with the push agent, and initialises the
 * other SDKs. A static instance is kept for getInstance, and clearAndExit undoes the one-time
 * setup before ending the process.
 */
package com.tortatix.dota2app.common.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.message.PushAgent;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.umeng.PushClickHandler;
import com.tortatix.dota2app.common.umeng.PushMessageHandler;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.download.manager.DownloadController;
import com.youzan.sdk.g;

public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Guards initAuthAndDownload so session restore and download start run only once, until
     * clearAndExit resets the flag.
     */
    private static boolean isInit = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initAuthAndDownload();
        PushAgent mPush = PushAgent.getInstance(getApplicationContext());
        mPush.setNotificationClickHandler(new PushClickHandler());
        mPush.setMessageHandler(new PushMessageHandler());
        initYouzanSdk();
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initYouzanSdk() {
        g.a(this, "YOUR_YOUZAN_APP_KEY");
    }

    private void initAuthAndDownload() {
        if (!isInit) {
            isInit = true;
            instance = this;
            AuthManager.restoreSession(this);
            DownloadController.getInstance(getApplicationContext()).start();
        }
    }

    public synchronized static MyApplication getInstance() {
        return instance;
    }

    public static void clearAndExit() {
        // Clears the saved comment text preference before the process ends.
        AppPrefs.getInstance().putString("comment_save_text", "");
        isInit = false;
        // Reads instance before nulling it, so the download controller is released with the
        // application context.
        DownloadController.getInstance(instance.getApplicationContext()).release();
        instance = null;
        // System.exit ends the whole process, so nothing after this call runs.
        System.exit(0);
    }
}
