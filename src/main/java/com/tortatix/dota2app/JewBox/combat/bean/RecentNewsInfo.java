/*
 * Holds a player profile response parsed by Gson: UserInfoBean records, CommonKeyValueBean summary
 * entries, LastMatchBean matches, FavHeroBean heroes, one MatchInfo object, SteamFriendBean
 * friends and PositionStatisBean statistics. The outer class has getters only and no setters, so
 * its fields are filled by Gson through reflection. Each nested class is static, is Serializable
 * and maps one JSON object. MatchInfoBean alone is unannotated and built through its constructors,
 * and PositionStatisBean mixes parsed fields with three settable ones.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecentNewsInfo implements Serializable {

    /**
     * Each list is null when its key is absent; nothing here replaces it with an empty list.
     */
    @Expose
    @SerializedName("userInfos")
    private List<UserInfoBean> userInfos;
    @Expose
    @SerializedName("matchSummary")
    private List<CommonKeyValueBean> matchSummary;
    /**
     * Kept at whatever length the JSON array has; no code here limits it to five.
     */
    @Expose
    @SerializedName("last_5_match")
    private List<LastMatchBean> last_5_match;
    @Expose
    @SerializedName("heroList")
    private List<FavHeroBean> heroList;
    /**
     * A single object rather than a list, so it is null, not empty, when the key is missing.
     */
    @Expose
    @SerializedName("matchInfo")
    private MatchInfo matchInfo;
    @Expose
    @SerializedName("friendList")
    private List<SteamFriendBean> friendList;
    @Expose
    @SerializedName("position")
    private List<PositionStatisBean> position;


    public List<UserInfoBean> getUserInfos() {
        return userInfos;
    }

    public List<CommonKeyValueBean> getMatchSummary() {
        return matchSummary;
    }

    public List<LastMatchBean> getLast_5_match() {
        return last_5_match;
    }

    public List<FavHeroBean> getHeroList() {
        return heroList;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public List<SteamFriendBean> getFriendList() {
        return friendList;
    }

    public List<PositionStatisBean> getPosition() {
        return position;
    }

    /**
     * One user record; status is an int, so a missing key reads as 0.
     */
    public static class UserInfoBean implements Serializable{
        @Expose
        @SerializedName("headicon")
        private String headicon;
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("nickname")
        private String nickname;
        @Expose
        @SerializedName("steamid")
        private String steamid;
        /**
         * onlinetime is kept as the raw string from the response, with no parsing to a time value.
         */
        @Expose
        @SerializedName("onlinetime")
        private String onlinetime;
        @Expose
        @SerializedName("accountid")
        private String accountid;

        public String getHeadicon() {
            return headicon;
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

        public String getOnlinetime() {
            return onlinetime;
        }

        public String getAccountid() {
            return accountid;
        }
    }

    /**
     * Holds one total and one win rate each for the keys containing 0, 7 and 8, plus overall match
     * and win rate values, all as strings. Adding another such key needs a new field and getter,
     * since nothing here is keyed dynamically.
     */
    public static class MatchInfo implements Serializable{
        @Expose
        @SerializedName("lobby_0_winrate")
        private String lobby_0_winrate;
        @Expose
        @SerializedName("lobby_0_total")
        private String lobby_0_total;
        @Expose
        @SerializedName("lobby_7_winrate")
        private String lobby_7_winrate;
        @Expose
        @SerializedName("lobby_7_total")
        private String lobby_7_total;
        @Expose
        @SerializedName("lobby_8_total")
        private String lobby_8_total;
        @Expose
        @SerializedName("lobby_8_winrate")
        private String lobby_8_winrate;
        @Expose
        @SerializedName("allmatch")
        private String allmatch;
        @Expose
        @SerializedName("all_winrate")
        private String all_winrate;

        public String getLobby_0_total() {
            return lobby_0_total;
        }
        public String getLobby_0_winrate() {
            return lobby_0_winrate;
        }
        public String getLobby_7_total() {
            return lobby_7_total;
        }
        public String getLobby_7_winrate() {
            return lobby_7_winrate;
        }
        public String getLobby_8_total() {
            return lobby_8_total;
        }
        public String getLobby_8_winrate() {
            return lobby_8_winrate;
        }
        public String getAllmatch() {
            return allmatch;
        }
        public String getAll_winrate() {
            return all_winrate;
        }
    }

    /**
     * Unannotated helper that pairs a name, a count and a win rate. The empty constructor leaves
     * all three null, while the three-argument constructor sets them in the order name, count,
     * winRate.
     */
    public static class MatchInfoBean implements Serializable{
        private String name;
        private String count;
        private String winRate;
        /**
         * If Gson builds this class it uses this no-argument constructor, leaving the fields null
         * until they are set.
         */
        public MatchInfoBean(){
        }
        public MatchInfoBean(String name,String count,String winRate){
            this.name = name;
            this.count = count;
            this.winRate = winRate;
        }
        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWinRate() {
            return winRate;
        }

        public void setWinRate(String winRate) {
            this.winRate = winRate;
        }
    }


    /**
     * Per-hero statistics; KDA is a float here while MatchDetailBean stores KDA as a double, so
     * copying a value from there into this type narrows it.
     */
    public static class FavHeroBean implements Serializable{
        @Expose
        @SerializedName("KDA_detail")
        private String KDA_detail;
        @Expose
        @SerializedName("heroicon")
        private String heroicon;
        @Expose
        @SerializedName("winRate")
        private String winRate;
        /**
         * match_number and heroid are strings, unlike hero_id in MatchDetailBean, which is an int.
         */
        @Expose
        @SerializedName("match_number")
        private String match_number;
        @Expose
        @SerializedName("heroid")
        private String heroid;
        /**
         * A missing KDA reads as 0.0, since the field is a primitive float.
         */
        @Expose
        @SerializedName("KDA")
        private float KDA;
        public String getKDA_detail() {
            return KDA_detail;
        }

        public String getMatch_number() {
            return match_number;
        }

        public String getHeroid() {
            return heroid;
        }

        public String getWinRate() {
            return winRate;
        }

        public String getHeroicon() {
            return heroicon;
        }

        public float getKDA() {
            return KDA;
        }
    }


    /**
     * One recent match; win is an int, not a boolean, so callers test it against a number, and a
     * missing key reads as 0.
     */
    public static class LastMatchBean implements Serializable{
        @Expose
        @SerializedName("win")
        private int win;
        @Expose
        @SerializedName("KDA")
        private float KDA;
        @Expose
        @SerializedName("match_id")
        private String match_id;
        @Expose
        @SerializedName("heroid")
        private String heroid;
        @Expose
        @SerializedName("heroicon")
        private String heroicon;
        /**
         * end_time stays a raw string, and any date formatting happens outside this class.
         */
        @Expose
        @SerializedName("end_time")
        private String end_time;
        @Expose
        @SerializedName("lobby_type")
        private int lobby_type;

        public String getHeroid() {
            return heroid;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getMatch_id() {
            return match_id;
        }

        public int getWin() {
            return win;
        }

        public int getLobby_type() {
            return lobby_type;
        }

        public String getHeroicon() {
            return heroicon;
        }

        public float getKDA() {
            return KDA;
        }
    }

    /**
     * A friend entry with getters only; steamid, nickname and headicon are strings stored as
     * given.
     */
    public static class SteamFriendBean implements Serializable{
        @Expose
        @SerializedName("nickname")
        private String nickname;
        @Expose
        @SerializedName("headicon")
        private String headicon;
        @Expose
        @SerializedName("steamid")
        private String steamid;
        public String getSteamid() {
            return steamid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadicon() {
            return headicon;
        }
    }


    public  static class PositionStatisBean implements Serializable{
        @Expose
        @SerializedName("heroicon")
        private String heroicon;
        /**
         * gd_perCnt, xp_perCnt and the other count fields are strings, so they need parsing before
         * any arithmetic.
         */
        @Expose
        @SerializedName("gd_perCnt")
        private String gd_perCnt;
        @Expose
        @SerializedName("heroid")
        private String heroid;
        @Expose
        @SerializedName("xp_perCnt")
        private String xp_perCnt;
        @Expose
        @SerializedName("matchCnt")
        private String matchCnt;
        @Expose
        @SerializedName("assistsCnt")
        private String assistsCnt;
        @Expose
        @SerializedName("hero_healCnt")
        private String hero_healCnt;

        /**
         * Only these three fields have setters; the parsed fields above have getters only.
         */
        private String type;
        private String name;
        private String count;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }



        public String getHeroid() {
            return heroid;
        }

        public String getMatchCnt() {
            return matchCnt;
        }

        public String getHero_healCnt() {
            return hero_healCnt;
        }

        public String getAssistsCnt() {
            return assistsCnt;
        }

        public String getXp_perCnt() {
            return xp_perCnt;
        }

        public String getHeroicon() {
            return heroicon;
        }
        public String getGd_perCnt() {
            return gd_perCnt;
        }
    }
}
