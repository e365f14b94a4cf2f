/*
 * Defines the video section's tab names as Chinese label strings, plus the top-level tab list,
 * which getValues rebuilds on each call as 直播, 赛事, 视频. Other classes compare categories against
 * these constants, and MATCH_ALIAS holds the same text as MATCH.
 */
package com.tortatix.dota2app.video;

import com.tortatix.dota2app.common.provider.StringListSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频一级tab的list
 */
public class VideoTabs implements StringListSource {

    public static final String LATEST ="最新";
    public static final String MATCH ="赛事";
    public static final String HIGHLIGHTS ="集锦";
    public static final String COMMENTARY ="解说";

    public static final String LIVE ="直播";
    public static final String VIDEO ="视频";

    public static final String MATCH_ALIAS ="赛事";

    public static final String TWO_LEVEL_TAB ="TWO_LEVEL";

    /**
     * Always 3, since getValues never returns null.
     */
    public int getCount() {
        return getValues() != null ? getValues().size() : 0;
    }

    @Override
    public List<String> getValues() {
        List<String> list=new ArrayList<>();
        list.add(LIVE);
        list.add(MATCH);
        list.add(VIDEO);
        return list;
    }

    /**
     * Returns -1 for names outside the three top-level tabs, such as 集锦 or 解说.
     */
    public int indexOfTab(String tabName) {
        return getValues().indexOf(tabName);
    }

    /**
     * A null tabName throws NullPointerException from the string switch; 直播 and 最新 return false.
     */
    public static boolean isKnownTab(String tabName) {
        switch (tabName) {
            case VideoTabs.MATCH:
            case VideoTabs.HIGHLIGHTS:
            case VideoTabs.COMMENTARY:
            case VideoTabs.VIDEO:
                return true;
            default:
                return false;
        }
    }
}
