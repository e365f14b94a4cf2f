/*
 * Gson model that is both the response envelope and its payload. The inherited data field holds
 * another instance of this class, so the header values are read through getData(). The outer
 * object's own header fields stay at their defaults unless the top level of the JSON carries those
 * keys.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Header data for one player (player_brief), like CompetitionTeamHeadProfileBean for a team.
 */
public class CompetitionPlayerHeadProfileBean extends CompetitionSingleBaseBean<CompetitionPlayerHeadProfileBean> {

    @SerializedName("teamName")
    @Expose
    private String teamName;
    @SerializedName("playerIcon")
    @Expose
    private String playerIcon;
    @SerializedName("nationalityIcon")
    @Expose
    private String nationalityIcon;
    @SerializedName("playerName")
    @Expose
    private String playerName;
    @SerializedName("gamePosition")
    @Expose
    private String gamePosition;
    /**
     * Keys absent from the JSON leave these counters at 0 and the strings above at null.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("win")
    @Expose
    private int win;
    @SerializedName("kill")
    @Expose
    private int kill;

    public String getTeamName() {
        return teamName;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public String getNationalityIcon() {
        return nationalityIcon;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getGamePosition() {
        return gamePosition;
    }

    public int getDuration() {
        return duration;
    }

    public int getWin() {
        return win;
    }

    public int getKill() {
        return kill;
    }
}
