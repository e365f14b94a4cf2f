/*
 * Gson-bound bean for one team member: identity, position, float averages for kda, kill, death and
 * assist, and a list of favourite heroes. The base class is given a list of this same class as its
 * type argument, so each element of that list carries these fields. A missing favouriteHero key
 * leaves the list null rather than empty, so callers must check it before iterating.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CompetitionTeamMemberBean extends CompetitionSingleBaseBean<ArrayList<CompetitionTeamMemberBean>> {

    @SerializedName("playerIcon")
    @Expose
    private String playerIcon;
    /**
     * playerId is an int while hero ids in this package are strings; a non-numeric id in the JSON
     * would make Gson throw a JsonSyntaxException.
     */
    @SerializedName("playerId")
    @Expose
    private int playerId;
    @SerializedName("playerName")
    @Expose
    private String playerName;
    /**
     * gamePosition is kept as the raw int from the response; no range is checked here, and a
     * missing key reads as 0.
     */
    @SerializedName("gamePosition")
    @Expose
    private int gamePosition;
    /**
     * The per-player stats are floats, so averages such as 2.4 keep their fraction, and missing
     * values read as 0.0f.
     */
    @SerializedName("kda")
    @Expose
    private float kda;
    @SerializedName("kill")
    @Expose
    private float kill;
    @SerializedName("death")
    @Expose
    private float death;
    @SerializedName("assist")
    @Expose
    private float assist;
    /**
     * Gson fills this as an ArrayList of FavouriteHero, one element per JSON array entry in
     * response order; an empty JSON array gives an empty list, not null.
     */
    @SerializedName("favouriteHero")
    @Expose
    private ArrayList<FavouriteHero> favouriteHero;

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getGamePosition() {
        return gamePosition;
    }

    public void setGamePosition(int gamePosition) {
        this.gamePosition = gamePosition;
    }

    public float getKda() {
        return kda;
    }

    public void setKda(float kda) {
        this.kda = kda;
    }

    public float getKill() {
        return kill;
    }

    public void setKill(float kill) {
        this.kill = kill;
    }

    public float getDeath() {
        return death;
    }

    public void setDeath(float death) {
        this.death = death;
    }

    public float getAssist() {
        return assist;
    }

    public void setAssist(float assist) {
        this.assist = assist;
    }

    public ArrayList<FavouriteHero> getFavouriteHero() {
        return favouriteHero;
    }

    public void setFavouriteHero(ArrayList<FavouriteHero> favouriteHero) {
        this.favouriteHero = favouriteHero;
    }

    /**
     * One favourite hero: the key avatar binds to avatarUrl and the key id binds to heroId, and
     * either is null when absent.
     */
    public static class FavouriteHero {

        @SerializedName("avatar")
        @Expose
        private String avatarUrl;
        @SerializedName("id")
        @Expose
        private String heroId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getHeroId() {
            return heroId;
        }

        public void setHeroId(String heroId) {
            this.heroId = heroId;
        }
    }
}
