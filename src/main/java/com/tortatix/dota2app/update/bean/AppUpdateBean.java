/*
 * Holds the update-check answer that VersionChecker receives: a title prefix, the latest news id,
 * the app version, the update text and a nested FlashImageBean describing the launch image. Every
 * field is marked @Expose for Gson and is reached through plain getters and setters.
 */
package com.tortatix.dota2app.update.bean;

import com.google.gson.annotations.Expose;

/**
 * 描述:版本更新接口返回的信息
 */
public class AppUpdateBean {
    /**
     * Prefix of the dialog title; VersionChecker appends appVersion to it with no separator.
     */
    @Expose
    private String message;                                        //更新提示标题，后接版本号
    /**
     * Saved under the "latest_news_id" preference on every non-null answer.
     */
    @Expose
    private String latestNewsId;                                   //最新资讯的newsID
    @Expose
    private FlashImageBean flashImage;                             //启动闪屏图片
    /**
     * Compared case-insensitively with the installed version name; any difference shows the update
     * dialog, and the value is saved under "lastest_version" either way.
     */
    @Expose
    private String appVersion;
    /**
     * Used as the message body of the update dialog.
     */
    @Expose
    private String appUpdateMsg;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLatestNewsId() {
        return latestNewsId;
    }

    public void setLatestNewsId(String latestNewsId) {
        this.latestNewsId = latestNewsId;
    }

    public FlashImageBean getFlashImage() {
        return flashImage;
    }

    public void setFlashImage(FlashImageBean flashImage) {
        this.flashImage = flashImage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppUpdateMsg() {
        return appUpdateMsg;
    }

    public void setAppUpdateMsg(String appUpdateMsg) {
        this.appUpdateMsg = appUpdateMsg;
    }

    /**
     * VersionChecker uses size_1136 when it is non-empty and otherwise size_960; action, param0
     * and param1 are written to preferences only when that choice yields a non-empty URL.
     */
    public static class FlashImageBean {
        @Expose
        private String url;
        @Expose
        private String size_960;                                   //960尺寸的图片地址
        @Expose
        private String size_1136;                                  //1136尺寸的图片地址
        @Expose
        private String action;                                    //点击后的动作
        @Expose
        private String param0;
        @Expose
        private String param1;


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSize_960() {
            return size_960;
        }

        public void setSize_960(String size_960) {
            this.size_960 = size_960;
        }

        public String getSize_1136() {
            return size_1136;
        }

        public void setSize_1136(String size_1136) {
            this.size_1136 = size_1136;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getParam0() {
            return param0;
        }

        public void setParam0(String param0) {
            this.param0 = param0;
        }

        public String getParam1() {
            return param1;
        }

        public void setParam1(String param1) {
            this.param1 = param1;
        }
    }
}
