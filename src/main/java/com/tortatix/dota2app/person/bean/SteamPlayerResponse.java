/*
 * Gson model of a Steam player summary reply. The object under "response" holds a "players" array
 * of SteamPlayer entries, and getFirstPlayer reaches through both levels to return entry 0.
 * SteamPlayer parses many profile keys but gives getters for only six of them, and the rest are
 * kept without being exposed.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Steam 玩家信息
 */
public class SteamPlayerResponse {
    @SerializedName("response")
    @Expose
    private PlayersHolder response;

    public PlayersHolder getResponse() {
        return response;
    }

    /**
     * There are no checks here: a missing "response" or "players" key gives a
     * NullPointerException, and an empty array gives an IndexOutOfBoundsException, so callers must
     * guard or catch.
     */
    public SteamPlayer getFirstPlayer(){
        return response.getPlayers().get(0);
    }

    public static class SteamPlayer{

        @SerializedName("steamid")
        @Expose
        private String steamId;
        @SerializedName("communityvisibilitystate")
        @Expose
        private String communityVisibilityState;
        @SerializedName("profilestate")
        @Expose
        private String profileState;
        @SerializedName("personaname")
        @Expose
        private String personaName;
        /**
         * lastlogoff and timecreated stay strings, and nothing here converts them to times.
         */
        @SerializedName("lastlogoff")
        @Expose
        private String lastLogOff;
        @SerializedName("profileurl")
        @Expose
        private String profileUrl;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("avatarmedium")
        @Expose
        private String avatarMedium;
        @SerializedName("avatarfull")
        @Expose
        private String avatarFull;
        /**
         * An int here, while UserInfo reads "personastate" as a String. A non-numeric value makes
         * parsing fail.
         */
        @SerializedName("personastate")
        @Expose
        private int personaState;
        @SerializedName("realname")
        @Expose
        private String realName;
        @SerializedName("primaryclanid")
        @Expose
        private String primaryClanId;
        @SerializedName("timecreated")
        @Expose
        private String timeCreated;
        @SerializedName("personastateflags")
        @Expose
        private String personaStateFlags;
        @SerializedName("loccountrycode")
        @Expose
        private String locCountryCode;
        @SerializedName("locstatecode")
        @Expose
        private String locStateCode;
        @SerializedName("loccityid")
        @Expose
        private String locCityId;

        public String getPersonaName(){
            return this.personaName;
        }

        public String getSteamId() {
            return steamId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarMedium() {
            return avatarMedium;
        }

        public String getAvatarFull() {
            return avatarFull;
        }

        public int getPersonaState() {
            return personaState;
        }
    }

     /**
      * PlayersHolder has package access, so outside this package getFirstPlayer is the way to
      * reach a player.
      */
     static class PlayersHolder{
        @SerializedName("players")
        @Expose
        List<SteamPlayer> players;

        public List<SteamPlayer> getPlayers() {
            return players;
        }
    }
}
