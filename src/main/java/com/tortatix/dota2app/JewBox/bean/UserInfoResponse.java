/*
 * Gson mapping for a reply whose "userInfos" array becomes a list of UserInfo entries, each with
 * head icon, steamid, status, nickname, account id and a collect value. Both levels have setters,
 * so callers can also build or update entries by hand.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoResponse {

    @SerializedName("userInfos")
    @Expose
    private List<UserInfo> userInfos;

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public static class UserInfo {
        @SerializedName("headicon")
        @Expose
        private String headIcon;
        @SerializedName("steamid")
        @Expose
        private String steamid;
        /**
         * status is the only int field, so a missing key reads as 0 while the String fields read
         * as null.
         */
        @SerializedName("status")
        @Expose
        private int status;
        @SerializedName("nickname")
        @Expose
        private String nickname;
        @SerializedName("accountid")
        @Expose
        private String accountId;

        /**
         * Defaults to "0", and because the class has a default constructor, Gson keeps that value
         * when the key is absent. An explicit JSON null replaces it with null, and a numeric JSON
         * value such as 1 arrives as "1".
         */
        @SerializedName("collect")
        @Expose
        private String collect ="0";

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setSteamid(String steamid) {
            this.steamid = steamid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getSteamid() {
            return steamid;
        }

        public int getStatus() {
            return status;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }
    }
}
