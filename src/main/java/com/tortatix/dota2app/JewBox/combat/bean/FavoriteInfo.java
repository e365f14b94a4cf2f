/*
 * Holds a favorites response parsed by Gson: an integer total and a list of FavoriteUser entries,
 * each with a nickname, an id string and a head icon string. The total is read apart from the
 * list, so nothing here keeps the two equal.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteInfo {
    /**
     * Stays 0 when the JSON lacks total, because Gson leaves an unset int field at its default.
     */
    @Expose
    @SerializedName("total")
    private int total;
    @Expose
    @SerializedName("favorites")
    private List<FavoriteUser> favorites;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setFavorites(List<FavoriteUser> favorites) {
        this.favorites = favorites;
    }

    public int getTotal() {
        return total;
    }

    public List<FavoriteUser> getFavorites() {
        return favorites;
    }

    /**
     * Static nested, so Gson can build it without an enclosing FavoriteInfo instance.
     */
    public static class FavoriteUser {
        @Expose
        @SerializedName("nickname")
        private String nickname;
        @Expose
        @SerializedName("favsteamid")
        private String favsteamid;
        @Expose
        @SerializedName("headicon")
        private String headicon;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setFavsteamid(String favsteamid) {
            this.favsteamid = favsteamid;
        }

        public void setHeadicon(String headicon) {
            this.headicon = headicon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFavsteamid() {
            return favsteamid;
        }

        public String getHeadicon() {
            return headicon;
        }
    }
}
