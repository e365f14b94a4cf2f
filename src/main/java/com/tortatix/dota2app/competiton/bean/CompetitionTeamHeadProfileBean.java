/*
 * Gson-bound header data for one team: identity strings, three int totals and a nested win, draw
 * and loss record under compWin. The base class is given this same class as its type argument.
 * Keys missing from the JSON leave the strings and compWin null and the ints at 0, so callers must
 * null-check getCompWin before reading counts from it.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompetitionTeamHeadProfileBean extends CompetitionSingleBaseBean<CompetitionTeamHeadProfileBean> {

    /**
     * The JSON key teamId binds to a field named id, so its accessors are getId and setId, and
     * searching the Java code for teamId finds only this annotation.
     */
    @SerializedName("teamId")
    @Expose
    private String id;
    @SerializedName("teamIcon")
    @Expose
    private String teamIcon;
    @SerializedName("teamName")
    @Expose
    private String teamName;
    @SerializedName("areaIcon")
    @Expose
    private String areaIcon;
    /**
     * gameDuration, oneCompWin and killHero are ints, so fractional values in the JSON would make
     * Gson throw a JsonSyntaxException instead of rounding.
     */
    @SerializedName("gameDuration")
    @Expose
    private int gameDuration;
    @SerializedName("oneCompWin")
    @Expose
    private int oneCompWin;
    @SerializedName("killHero")
    @Expose
    private int killHero;
    @SerializedName("compWin")
    @Expose
    private CompWinRecord compWin;

    public String getTeamIcon() {
        return teamIcon;
    }

    public void setTeamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getAreaIcon() {
        return areaIcon;
    }

    public void setAreaIcon(String areaIcon) {
        this.areaIcon = areaIcon;
    }

    public int getGameDuration() {
        return gameDuration;
    }

    public void setGameDuration(int gameDuration) {
        this.gameDuration = gameDuration;
    }

    public int getOneCompWin() {
        return oneCompWin;
    }

    public void setOneCompWin(int oneCompWin) {
        this.oneCompWin = oneCompWin;
    }

    public int getKillHero() {
        return killHero;
    }

    public void setKillHero(int killHero) {
        this.killHero = killHero;
    }

    public CompWinRecord getCompWin() {
        return compWin;
    }

    public void setCompWin(CompWinRecord compWinRecord) {
        this.compWin = compWinRecord;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Result counts for the team; the loss count binds to the key lost, unlike WinLoseRecord in
     * the player profile bean, which reads lose.
     */
    public static class CompWinRecord {

        @SerializedName("win")
        @Expose
        private int winCount;
        @SerializedName("draw")
        @Expose
        private int drawCount;
        @SerializedName("lost")
        @Expose
        private int lostCount;

        /**
         * The getters use short names such as getWin and getLose while the setters keep the field
         * names, as in setWinCount; Gson uses neither and writes the fields directly.
         */
        public int getWin() {
            return winCount;
        }

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }

        public int getDraw() {
            return drawCount;
        }

        public void setDrawCount(int drawCount) {
            this.drawCount = drawCount;
        }

        public int getLose() {
            return lostCount;
        }

        public void setLostCount(int lostCount) {
            this.lostCount = lostCount;
        }

    }

}
