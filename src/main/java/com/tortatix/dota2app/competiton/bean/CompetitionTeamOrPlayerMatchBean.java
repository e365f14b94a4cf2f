/*
 * Gson model used at two levels. The response is read as this class, and its inherited data holds
 * the list of rows. Each row is again this class, with its match fields filled while its own code,
 * msg and data stay unset unless the row's JSON carries them.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One row of a team's or player's match history (team_oneCompResult / player_oneCompResult);
 * getData gives the rows.
 */
public class CompetitionTeamOrPlayerMatchBean extends CompetitionSingleBaseBean<ArrayList<CompetitionTeamOrPlayerMatchBean>> {

    @SerializedName("compId")
    @Expose
    private int compId;
    @SerializedName("opponentName")
    @Expose
    private String opponentName;
    @SerializedName("sequence")
    @Expose
    private int sequence;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a time.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("ownScore")
    @Expose
    private int ownScore;
    @SerializedName("opponentScore")
    @Expose
    private int opponentScore;
    /**
     * "胜" for a won match, other text otherwise.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public int getCompId() {
        return compId;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public int getSequence() {
        return sequence;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getOwnScore() {
        return ownScore;
    }

    public int getOpponentScore() {
        return opponentScore;
    }

    public String getStatus() {
        return status;
    }
}
