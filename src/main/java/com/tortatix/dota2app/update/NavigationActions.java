/*
 * String constants naming navigation actions: entering the hero and item libraries, several video
 * sections, the box, the "me" page, the hero and item detail pages and the wall page, plus opening
 * a link. The class holds no logic; each value is a plain identifier string.
 */
package com.tortatix.dota2app.update;

/**
 * 页面跳转动作的常量.
 */
public class NavigationActions {
    public static final String ACTION_ENTER_LIB_HEROS = "enterLib_Heros"; // 点击跳转到“英雄列表”
    public static final String ACTION_ENTER_LIB_ITEMS = "enterLib_Items"; // 点击跳转到“物品列表”

    //视频相关的路由
    public static final String ACTION_ENTER_VIDEO_NEW = "enterVideo_New"; // 点击跳转到“最新视频”
    public static final String ACTION_ENTER_VIDEO_WATCH = "enterVideo_Watch";
    public static final String ACTION_ENTER_VIDEO_COLLECTION = "enterVideo_Collection";
    public static final String ACTION_ENTER_VIDEO_EXPLICATE = "enterVideo_Explicate";
    public static final String ACTION_ENTER_VIDEO_LIVE = "enterVideo_Live"; // 点击跳转到“视频直播”
    public static final String ACTION_ENTER_BOX = "enterBox";
    public static final String ACTION_ENTER_ME = "enterMe"; // 点击进入“我”页面
    public static final String ACTION_ENTER_HERO_INFO = "enterHeroInfo"; // 点击进入英雄详情
    public static final String ACTION_ENTER_ITEM_INFO = "enterItemInfo"; // 点击进入物品详情
    public static final String ACTION_ENTER_WALL_PAGE = "enterWallPage";
    public static final String ACTION_OPEN_URL = "openURL";//打开链接地址
}
