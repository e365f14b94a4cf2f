/*
 * Gson mapping for a match statistics reply nested as status, then result, then player.
 * MatchStatsResponse carries the status text and a MatchStatsResult, which only wraps the
 * MatchStats object holding the totals. Reading the numbers means calling getResult().getPlayer()
 * and checking each step for null, because a missing key leaves that reference unset. MatchStats
 * also has a setter for every field, so callers can fill or adjust it without JSON.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchStatsResponse {
    /**
     * Status is kept as raw text, and nothing in this class interprets it.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("result")
    private MatchStatsResult result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MatchStatsResult getResult() {
        return result;
    }

    public void setResult(MatchStatsResult result) {
        this.result = result;
    }

    /**
     * Exists only to match the JSON "result" object that wraps "player".
     */
    public static class MatchStatsResult {
        @Expose
        @SerializedName("player")
        private MatchStats player;

        public MatchStats getPlayer() {
            return player;
        }

        public void setPlayer(MatchStats player) {
            this.player = player;
        }
    }

    /**
     * Holds the aggregated totals. Every numeric field starts at 0, and because the class has a
     * default constructor, Gson keeps that 0 for any key missing from the JSON.
     */
    public static class MatchStats {
        /**
         * Boolean read from the inner "result" key, separate from the outer result object, and
         * false when absent.
         */
        @Expose
        @SerializedName("result")
        private boolean result;
        @Expose
        @SerializedName("total_matches")
        private int totalMatches = 0;
        /**
         * A plain int passed through with no unit conversion, so whatever scale the server uses
         * reaches callers unchanged.
         */
        @Expose
        @SerializedName("total_matches_time")
        private int totalMatchesTime = 0;
        @Expose
        @SerializedName("total_kills")
        private int totalKills = 0;
        @Expose
        @SerializedName("total_death")
        private int totalDeath = 0;
        @Expose
        @SerializedName("total_assist")
        private int totalAssist = 0;
        @Expose
        @SerializedName("total_lahits")
        private int totalLahits = 0;
        @Expose
        @SerializedName("total_denies")
        private int totalDenies = 0;
        /**
         * Taken from the server as a double, not computed here from kills, deaths and assists, so
         * it can differ from those totals once they are changed through setters.
         */
        @Expose
        @SerializedName("total_avg_kda")
        private double totalAvgKda = 0;
        @Expose
        @SerializedName("total_tower_damage")
        private int totalTowerDamage = 0;
        @Expose
        @SerializedName("total_spend_gold")
        private int totalSpendGold = 0;

        /**
         * Also a server value, not derived from myWinMatches and totalMatches. For example,
         * setting 6 wins and 10 matches leaves this field unchanged instead of 0.6.
         */
        @Expose
        @SerializedName("my_win_rate")
        private double myWinRate = 0;
        @Expose
        @SerializedName("my_win_matches")
        private int myWinMatches = 0;

        /**
         * None of these setters validates input, so negative counts are stored as given.
         */
        public void setResult(boolean result) {
            this.result = result;
        }

        public void setTotalMatches(int totalMatches) {
            this.totalMatches = totalMatches;
        }

        public void setTotalMatchesTime(int totalMatchesTime) {
            this.totalMatchesTime = totalMatchesTime;
        }

        public void setTotalKills(int totalKills) {
            this.totalKills = totalKills;
        }

        public void setTotalDeath(int totalDeath) {
            this.totalDeath = totalDeath;
        }

        public void setTotalAssist(int totalAssist) {
            this.totalAssist = totalAssist;
        }

        public void setTotalLahits(int totalLahits) {
            this.totalLahits = totalLahits;
        }

        public void setTotalDenies(int totalDenies) {
            this.totalDenies = totalDenies;
        }

        public void setTotalAvgKda(double totalAvgKda) {
            this.totalAvgKda = totalAvgKda;
        }

        public void setTotalTowerDamage(int totalTowerDamage) {
            this.totalTowerDamage = totalTowerDamage;
        }

        public void setTotalSpendGold(int totalSpendGold) {
            this.totalSpendGold = totalSpendGold;
        }

        public void setMyWinRate(double myWinRate) {
            this.myWinRate = myWinRate;
        }

        public void setMyWinMatches(int myWinMatches) {
            this.myWinMatches = myWinMatches;
        }

        /**
         * Named getResult rather than isResult, and it returns the inner boolean, not the wrapper
         * object.
         */
        public boolean getResult() {
            return result;
        }

        public int getTotalMatches() {
            return totalMatches;
        }

        public int getTotalMatchesTime() {
            return totalMatchesTime;
        }

        public int getTotalKills() {
            return totalKills;
        }

        public int getTotalDeath() {
            return totalDeath;
        }

        public int getTotalAssist() {
            return totalAssist;
        }

        public int getTotalLahits() {
            return totalLahits;
        }

        public int getTotalDenies() {
            return totalDenies;
        }

        public double getTotalAvgKda() {
            return totalAvgKda;
        }

        public int getTotalTowerDamage() {
            return totalTowerDamage;
        }

        public int getTotalSpendGold() {
            return totalSpendGold;
        }

        public double getMyWinRate() {
            return myWinRate;
        }

        public int getMyWinMatches() {
            return myWinMatches;
        }
    }
}
