/*
 * Forwards named page starts and ends straight to MobclickAgent, keeping no state of its own.
 */
package com.tortatix.dota2app.common.util;

import com.umeng.analytics.MobclickAgent;

/**
 * Page reports for screens that are not activities (fragments shown and hidden in a pager).
 */
public class UmengTracker {

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
