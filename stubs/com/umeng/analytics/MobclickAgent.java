// Stand-in for the Umeng analytics SDK's MobclickAgent: page and event reports, kept in memory (there is no statistics server).
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Event ids in the order reported. */
    public static final List<String> events = new ArrayList<String>();

    /**
     * Does nothing here, like onPause; the real SDK records session start and end from these
     * calls.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        events.add(eventId);
    }
}
