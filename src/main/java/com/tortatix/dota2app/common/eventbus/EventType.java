/*
 * Lists the kinds an Event can carry. They cover login and logout, collect status on detail and
 * list pages, comment and photo changes, friend PK results, alarm status, feedback list updates
 * and finishing when the token expires.
 */
package com.tortatix.dota2app.common.eventbus;

public enum EventType {
    /**
     * 登陆更新个人tab
     */
    LOGIN_REFRESH_PERSON_TAB,

    /**
     * 注销更新个人tab, 清空用户信息
     */
    LOGOUT_REFRESH_PERSON_TAB,

    /**
     * 详情页面收藏的状态
     */
    DETAIL_COLLECT_STATUS,

    /**
     * 列表页面收藏的状态
     */
    LIST_COLLECT_STATUS,

    /**
     * 删除评论，清除列表数据
     */
    REFRESH_DELETE_COMMENT,

    /**
     * 提交或都更新评论，清除缓存
     */
    REFRESH_OPERATE_COMMENT,

    /**
     * PK设置成功后触发的广播
     */
    SET_FRIEND_PK_RESULT,

    /**
     * 提醒的开关状态
     */
    REFRESH_ALARM_STATUS,

    /**
     * 删除无营养图后刷新列表item
     */
    REFRESH_DELETE_PHOTO,

    /**
     * 反馈列表有更新，刷新列表
     */
    REFRESH_FEEDBACK_LIST,

    /**
     *  token过时，finish
     */
    FINISH_TOKEN_OUT,
}
