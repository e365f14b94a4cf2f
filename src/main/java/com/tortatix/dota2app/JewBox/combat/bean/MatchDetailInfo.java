/*
 * Describes one finished match as Gson reads it: per-side player lists for dire and radiant, side
 * totals for kills and damage, the winner flag and match metadata. Each player entry,
 * MatchDetailBean, nests its equipment as EquipItem, its skill picks as Ability_upgrades and extra
 * statistics as MatchDataHideBean rows. MatchResult is not parsed here; it is built with its
 * constructor and stored on a player entry through the public resultBean field, alongside the head
 * flag. Under Gson's default naming, fields without @SerializedName match JSON keys spelled
 * exactly like the field, which is why they keep snake_case names.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MatchDetailInfo implements Serializable {
    /**
     * Player entries for each side; either list is null if its key is missing from the response.
     */
    @Expose
    private List<MatchDetailBean> dire;
    @Expose
    private List<MatchDetailBean> radiant;
    /**
     * Totals are plain ints, so a missing key reads as 0, and that 0 cannot be told apart from a
     * real zero.
     */
    @Expose
    private  int dire_total_kills;
    /**
     * Kept as a string, so any arithmetic on the duration needs parsing by the caller.
     */
    @Expose
    private String duration;
    @Expose
    private int radiant_total_damage;
    @Expose
    private int radiant_total_kills;
    /**
     * True when the radiant side won; a missing key yields false, which reads the same as a dire
     * win.
     */
    @Expose
    private boolean radiant_win;
    @Expose
    private String match_id;
    private int dire_total_damage;
    /**
     * Numeric mode code stored as received; this class attaches no meaning to its values.
     */
    @Expose
    private int game_mode;
    /**
     * start_time and lobby_type are strings here, unlike the int lobby_type in
     * RecentNewsInfo.LastMatchBean, so the two cannot be compared without conversion.
     */
    @Expose
    private String start_time;
    @Expose
    private String lobby_type;


    public void setRadiant(List<MatchDetailBean> radiant) {
        this.radiant = radiant;
    }

    public List<MatchDetailBean> getRadiant() {
        return radiant;
    }

    public void setDire_total_kills(int dire_total_kills) {
        this.dire_total_kills = dire_total_kills;
    }

    public int getDire_total_kills() {
        return dire_total_kills;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setRadiant_total_damage(int radiant_total_damage) {
        this.radiant_total_damage = radiant_total_damage;
    }

    public int getRadiant_total_damage() {
        return radiant_total_damage;
    }

    public void setRadiant_total_kills(int radiant_total_kills) {
        this.radiant_total_kills = radiant_total_kills;
    }

    public int getRadiant_total_kills() {
        return radiant_total_kills;
    }

    public void setRadiant_win(boolean radiant_win) {
        this.radiant_win = radiant_win;
    }

    /**
     * Named getRadiant_win rather than isRadiant_win; Gson reads the field directly, so the getter
     * name has no effect on parsing.
     */
    public boolean getRadiant_win() {
        return radiant_win;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setDire_total_damage(int dire_total_damage) {
        this.dire_total_damage = dire_total_damage;
    }

    public int getDire_total_damage() {
        return dire_total_damage;
    }

    public void setGame_mode(int game_mode) {
        this.game_mode = game_mode;
    }

    public int getGame_mode() {
        return game_mode;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setDire(List<MatchDetailBean> dire) {
        this.dire = dire;
    }

    public List<MatchDetailBean> getDire() {
        return dire;
    }

    public void setLobby_type(String lobby_type) {
        this.lobby_type = lobby_type;
    }

    public String getLobby_type() {
        return lobby_type;
    }



    public static class MatchDetailBean implements Serializable{
        @Expose
        private String accountid;
        @Expose
        private String headicon;
        @Expose
        private String hero_icon;
        /**
         * Items and skill upgrades are nested lists, each null when absent and otherwise in the
         * order the JSON gives.
         */
        @Expose
        private List<EquipItem> items;
        @Expose
        private List<Ability_upgrades> ability_upgrades;
        /**
         * Extra statistics as MatchDataHideBean rows, each holding cname, key and value strings.
         */
        @Expose
        private List<MatchDataHideBean> userMatchSummary;

        @Expose
        private int hero_id;
        @Expose
        private int kills;
        @Expose
        private int assists;
        @Expose
        private String steamid;
        @Expose
        private String nickname;
        /**
         * KDA arrives already computed as a double; nothing here derives it from or checks it
         * against the kills, deaths and assists fields.
         */
        @Expose
        private double KDA;
        /**
         * Stored as received; no code here builds this text from the numeric fields.
         */
        @Expose
        private String KDA_detail;
        @Expose
        private int total_damage;
        @Expose
        private int deaths;
        /**
         * Stored as sent; it is not computed here from total_damage or the side totals.
         */
        @Expose
        private double damageRate;
        /**
         * Defaults to false for every parsed entry until code assigns it.
         */
        public boolean head;
        /**
         * Null after parsing until code assigns a MatchResult built with its constructor.
         */
        public MatchResult resultBean;


        public void setUserMatchSummary(List<MatchDataHideBean> userMatchSummary) {
            this.userMatchSummary = userMatchSummary;
        }

        public List<MatchDataHideBean> getUserMatchSummary() {
            return userMatchSummary;
        }

        public void setHeadicon(String url) {
            this.headicon = url;
        }
        public String getHeadicon() {
            return headicon;
        }

        public void setAssists(int assists) {
            this.assists = assists;
        }

        public int getAssists() {
            return assists;
        }

        public void setAbility_upgrades(List<Ability_upgrades> ability_upgrades) {
            this.ability_upgrades = ability_upgrades;
        }

        public List<Ability_upgrades> getAbility_upgrades() {
            return ability_upgrades;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setTotal_damage(int total_damage) {
            this.total_damage = total_damage;
        }

        public int getTotal_damage() {
            return total_damage;
        }

        public void setHero_id(int hero_id) {
            this.hero_id = hero_id;
        }

        public int getHero_id() {
            return hero_id;
        }

        public void setHero_icon(String hero_icon) {
            this.hero_icon = hero_icon;
        }

        public String getHero_icon() {
            return hero_icon;
        }

        public void setSteamid(String steamid) {
            this.steamid = steamid;
        }

        public String getSteamid() {
            return steamid;
        }

        public void setDamageRate(double damageRate) {
            this.damageRate = damageRate;
        }

        public double getDamageRate() {
            return damageRate;
        }

        public void setItems(List<EquipItem> items) {
            this.items = items;
        }

        public List<EquipItem> getItems() {
            return items;
        }

        public void setDeaths(int deaths) {
            this.deaths = deaths;
        }

        public int getDeaths() {
            return deaths;
        }

        public void setKills(int kills) {
            this.kills = kills;
        }

        public int getKills() {
            return kills;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public String getAccountid() {
            return accountid;
        }

        public void setKDA_detail(String KDA_detail) {
            this.KDA_detail = KDA_detail;
        }

        public String getKDA_detail() {
            return this.KDA_detail;
        }

        public void setKDA(double KDA) {
            this.KDA = KDA;
        }

        public double getKDA() {
            return KDA;
        }

    }

    public static class MatchResult  {
        private boolean win;
        private String title;
        private String subtitle;
        private String detail;
        private String summary;


        /**
         * Argument order is title, subtitle, detail, summary and then win, so swapping two string
         * arguments still compiles.
         */
        public MatchResult(String title,String subtitle,String detail,String summary,boolean win) {
            this.title = title;
            this.subtitle = subtitle;
            this.detail = detail;
            this.summary = summary;
            this.win = win;
        }

        public boolean getWin() {
            return this.win;
        }

        public String getTitle() {
            return this.title;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getDetail() {
            return this.detail;
        }

        public String getSummary() {
           return this.summary;
        }
    }

    /**
     * One skill pick, with ability, time and level as ints plus an icon string; a list of these
     * keeps the order the JSON gives.
     */
    public static class Ability_upgrades implements Serializable{
        @Expose
        private int ability;
        /**
         * The unit of time is not fixed by this class; the value is stored as received.
         */
        @Expose
        private int time;
        @Expose
        private int level;
        @Expose
        private String ability_icon;

        public void setAbility(int ability) {
            this.ability = ability;
        }

        public int getAbility() {
            return ability;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        public void setAbility_icon(String ability_icon) {
            this.ability_icon = ability_icon;
        }

        public String getAbility_icon() {
            return ability_icon;
        }

    }

    /**
     * An equipped item as an int id and an icon string.
     */
    public static class EquipItem implements Serializable{
        @Expose
        private int id;
        @Expose
        private String icon;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

    }

    /**
     * A cname, key and value triple of strings; value is always a string, so numeric statistics
     * must be parsed by the caller.
     */
    public static class MatchDataHideBean implements Serializable{
        @Expose
        private String cname;
        @Expose
        private String key;
        @Expose
        private String value;

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCname() {
            return cname;
        }

    }

}
