/*
 * Holds a team-list reply decoded by Gson: a numeric code, a message and a "data" array whose
 * entries become TeamInfo objects. TeamInfo copies each JSON key of a team into a field of its
 * own, renaming "id" to teamId, and its accessors only read or write those fields. Neither class
 * checks or converts a value after decoding.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamListResponse {
    /**
     * A primitive int, so a reply without a "code" key leaves it at 0 rather than null, and
     * callers cannot tell the two apart.
     */
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String message;
    /**
     * Gson builds this list from the "data" array. If the key is missing it stays null, so check
     * getTeams() for null before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<TeamInfo> teams;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getTeams().
     */
    public void setTeams(List<TeamInfo> teams) {
        this.teams = teams;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<TeamInfo> getTeams() {
        return teams;
    }

    public static class TeamInfo {
        @Expose
        @SerializedName("abbreviation")
        private String abbreviation;
        /**
         * area, gameType and weight are primitive ints, so any of them absent from the JSON reads
         * as 0.
         */
        @Expose
        @SerializedName("area")
        private int area;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("gameType")
        private int gameType;
        @Expose
        @SerializedName("history")
        private String history;
        /**
         * The JSON "id" key lands here as teamId; the Steam identifier is a separate String field
         * below.
         */
        @Expose
        @SerializedName("id")
        private int teamId;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * A long, so a large numeric startTime fits without overflow; this class sets no unit for
         * it.
         */
        @Expose
        @SerializedName("startTime")
        private long startTime;
        @Expose
        @SerializedName("steamTeamId")
        private String steamTeamId;
        @Expose
        @SerializedName("teamIcon")
        private String teamIcon;
        @Expose
        @SerializedName("teamPhoto")
        private String teamPhoto;
        @Expose
        @SerializedName("weight")
        private int weight;


        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public void setHistory(String history) {
            this.history = history;
        }

        public void setTeamId(int teamId) {
            this.teamId = teamId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setSteamTeamId(String steamTeamId) {
            this.steamTeamId = steamTeamId;
        }

        public void setTeamIcon(String teamIcon) {
            this.teamIcon = teamIcon;
        }

        public void setTeamPhoto(String teamPhoto) {
            this.teamPhoto = teamPhoto;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public int getArea() {
            return area;
        }

        public String getDescription() {
            return description;
        }

        public int getGameType() {
            return gameType;
        }

        public String getHistory() {
            return history;
        }

        public int getTeamId() {
            return teamId;
        }

        public String getName() {
            return name;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getSteamTeamId() {
            return steamTeamId;
        }

        public String getTeamIcon() {
            return teamIcon;
        }

        public String getTeamPhoto() {
            return teamPhoto;
        }

        public int getWeight() {
            return weight;
        }
    }
}
