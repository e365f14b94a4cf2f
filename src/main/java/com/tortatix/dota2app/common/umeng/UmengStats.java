/*
 * Sends app usage to MobclickAgent. init registers activity lifecycle callbacks on the
 * application, so every activity reports its resume and pause without code of its own. recordLogin
 * sends one named event. init has to run before the activities it should count are resumed. A
 * repeat call with the same application does nothing.
 */
package com.tortatix.dota2app.common.umeng;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng usage statistics: a session for every activity, and the login event.
 */
public class UmengStats {

    public static final String EVENT_LOGIN = "login";

    /**
     * The application whose callbacks are registered, compared by identity. A second init with the
     * same object therefore adds no second set of callbacks, which would report each resume and
     * pause twice.
     */
    private static Application registered;

    /**
     * Reports each activity's resume and pause to MobclickAgent; once per application.
     */
    public static void init(Application application) {
        if (registered == application) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void recordLogin(Activity activity) {
        MobclickAgent.onEvent(activity, EVENT_LOGIN);
    }
}
