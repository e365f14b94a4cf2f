/*
 * Holds two lists of other players parsed by Gson, one under the teammate key and one under the
 * opposite key, both using the same PartnerRivalBean shape. Each entry carries two ids, a
 * nickname, an icon and two statistics, all as strings. The @SerializedName values map the
 * response's keys onto camelCase Java fields.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PartnerRivalInfo implements Serializable{

    /**
     * A missing teammate or opposite key leaves that list null rather than empty.
     */
    @Expose
    @SerializedName("teammate")
    private List<PartnerRivalBean> teamMate;
    @Expose
    @SerializedName("opposite")
    private List<PartnerRivalBean> opposite;

    public List<PartnerRivalBean> getTeamMate() {
        return teamMate;
    }

    public void setTeamMate(List<PartnerRivalBean> teamMate) {
        this.teamMate = teamMate;
    }

    public List<PartnerRivalBean> getOpposite() {
        return opposite;
    }

    public void setOpposite(List<PartnerRivalBean> opposite) {
        this.opposite = opposite;
    }


    public static class PartnerRivalBean implements Serializable{
        @Expose
        @SerializedName("steamid")
        private String steamId;
        @Expose
        @SerializedName("headicon")
        private String headIcon;
        @Expose
        @SerializedName("nickname")
        private String nickName;
        /**
         * winRate and totalPlay stay strings, so sorting or comparing them numerically needs
         * conversion first; compared as text, "10" sorts before "9".
         */
        @Expose
        @SerializedName("winRate")
        private String winRate;
        @Expose
        @SerializedName("totalPlay")
        private String totalPlay;
        /**
         * Both ids are kept side by side, and nothing here checks that they refer to the same
         * player.
         */
        @Expose
        @SerializedName("accountid")
        private String accountId;

        public String getTotalPlay() {
            return totalPlay;
        }

        public void setTotalPlay(String totalPlay) {
            this.totalPlay = totalPlay;
        }

        public String getSteamId() {
            return steamId;
        }

        public void setSteamId(String steamId) {
            this.steamId = steamId;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getWinRate() {
            return winRate;
        }

        public void setWinRate(String winRate) {
            this.winRate = winRate;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }
    }
}
