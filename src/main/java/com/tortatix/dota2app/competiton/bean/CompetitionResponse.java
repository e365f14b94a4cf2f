/*
 * Holds the parsed form of a JSON reply whose top level carries code, msg and a data object, and
 * whose data object holds five lists of records: recent competitions, team rankings, player
 * rankings, hero rankings and related events. Gson fills the tree by matching each @SerializedName
 * key to its field, going from CompetitionResponse into CompetitionData and from each JSON array
 * into one of the static nested record classes. No method computes, checks or copies anything:
 * every setter stores its argument and every getter returns the stored reference. Any key absent
 * from the JSON leaves its field at the Java default, which is null for strings and lists and 0
 * for int and long.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level envelope of the reply; getData returns null whenever the JSON has no data key or sends
 * it as null, so callers must check it before walking any of the lists.
 */
public class CompetitionResponse {


    @Expose
    @SerializedName("code")
    private int code;
    /**
     * Stays null when the key is absent; no default text is put in its place.
     */
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Gson builds this from the JSON object under the data key.
     */
    @Expose
    @SerializedName("data")
    private CompetitionData data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the reference as given, so later changes to the passed object show through getData.
     */
    public void setData(CompetitionData data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the live object rather than a copy; changes made through it alter this response.
     */
    public CompetitionData getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an enclosing CompetitionResponse. Each list field is
     * null when its key is missing and empty when the JSON sends [], so code that iterates must
     * handle both cases.
     */
    public static class CompetitionData {

        /**
         * Elements keep the order of the JSON array, because Gson adds them in the order it reads
         * them.
         */
        @Expose
        @SerializedName("recentCompetitions")
        private List<RecentCompetition> recentCompetitions;
        /**
         * Filled from the teamRankings array with TeamRanking elements; nothing here sorts or
         * ranks them, so the order is whatever the server sent.
         */
        @Expose
        @SerializedName("teamRankings")
        private List<TeamRanking> teamRankings;
        /**
         * Same handling as teamRankings, with PlayerRanking elements.
         */
        @Expose
        @SerializedName("playerRankings")
        private List<PlayerRanking> playerRankings;
        /**
         * Same handling, with HeroRanking elements.
         */
        @Expose
        @SerializedName("heroRankings")
        private List<HeroRanking> heroRankings;
        /**
         * Elements are RelatedEvent, which maps the same event keys that
         * EventDetailResponse.EventDetail and EventListResponse.EventSummary also map.
         */
        @Expose
        @SerializedName("relatedCompEvents")
        private List<RelatedEvent> relatedCompEvents;

        /**
         * Like every setter in this class, it keeps the caller's list itself, not a copy.
         */
        public void setRecentCompetitions(List<RecentCompetition> recentCompetitions) {
            this.recentCompetitions = recentCompetitions;
        }

        public void setTeamRankings(List<TeamRanking> teamRankings) {
            this.teamRankings = teamRankings;
        }

        public void setPlayerRankings(List<PlayerRanking> playerRankings) {
            this.playerRankings = playerRankings;
        }

        public void setHeroRankings(List<HeroRanking> heroRankings) {
            this.heroRankings = heroRankings;
        }

        public void setRelatedCompEvents(List<RelatedEvent> relatedCompEvents) {
            this.relatedCompEvents = relatedCompEvents;
        }

        /**
         * Returns the stored list directly; adding to or removing from it changes this bean.
         */
        public List<RecentCompetition> getRecentCompetitions() {
            return recentCompetitions;
        }

        public List<TeamRanking> getTeamRankings() {
            return teamRankings;
        }

        public List<PlayerRanking> getPlayerRankings() {
            return playerRankings;
        }

        public List<HeroRanking> getHeroRankings() {
            return heroRankings;
        }

        public List<RelatedEvent> getRelatedCompEvents() {
            return relatedCompEvents;
        }

        /**
         * One competition between two sides, each described by its own icon, id, name and score.
         * The scores are strings, so they must be parsed before comparing: as text, "10" sorts
         * before "9".
         */
        public static class RecentCompetition {

            /**
             * Held apart from id; nothing in this class links the two values or derives one from
             * the other.
             */
            @Expose
            @SerializedName("competitionEventId")
            private String competitionEventId;

            @Expose
            @SerializedName("competitionPlace")
            private String competitionPlace;

            @Expose
            @SerializedName("competitionQuality")
            private String competitionQuality;

            @Expose
            @SerializedName("id")
            private String id;

            /**
             * startDate, startHourMin and startWeekDay are three separate strings; the class never
             * combines them into one time or checks that they agree.
             */
            @Expose
            @SerializedName("startDate")
            private String startDate;

            @Expose
            @SerializedName("startHourMin")
            private String startHourMin;

            @Expose
            @SerializedName("startWeekDay")
            private String startWeekDay;

            /**
             * The only int field in this class, so a missing status key yields 0 and a non-integer
             * value makes Gson fail the whole parse.
             */
            @Expose
            @SerializedName("status")
            private int status;

            /**
             * Fields for the first side; the team2 fields below repeat the same layout for the
             * second side.
             */
            @Expose
            @SerializedName("team1Icon")
            private String team1Icon;

            @Expose
            @SerializedName("team1Id")
            private String team1Id;

            @Expose
            @SerializedName("team1Name")
            private String team1Name;

            /**
             * Kept as text exactly as received, with no parsing or range check.
             */
            @Expose
            @SerializedName("team1Score")
            private String team1Score;

            @Expose
            @SerializedName("team2Icon")
            private String team2Icon;

            @Expose
            @SerializedName("team2Id")
            private String team2Id;

            @Expose
            @SerializedName("team2Name")
            private String team2Name;

            @Expose
            @SerializedName("team2Score")
            private String team2Score;

            /**
             * No code here checks that this value matches either team's id or name; it is stored
             * as received.
             */
            @Expose
            @SerializedName("winner")
            private String winner;

            public void setCompetitionEventId(String competitionEventId) {
                this.competitionEventId = competitionEventId;
            }

            public void setCompetitionPlace(String competitionPlace) {
                this.competitionPlace = competitionPlace;
            }

            public void setCompetitionQuality(String competitionQuality) {
                this.competitionQuality = competitionQuality;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setStartHourMin(String startHourMin) {
                this.startHourMin = startHourMin;
            }

            public void setStartWeekDay(String startWeekDay) {
                this.startWeekDay = startWeekDay;
            }

            /**
             * Takes a plain int, matching the field Gson fills from the status key.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public void setTeam1Icon(String team1Icon) {
                this.team1Icon = team1Icon;
            }

            public void setTeam1Id(String team1Id) {
                this.team1Id = team1Id;
            }

            public void setTeam1Name(String team1Name) {
                this.team1Name = team1Name;
            }

            public void setTeam1Score(String team1Score) {
                this.team1Score = team1Score;
            }

            public void setTeam2Icon(String team2Icon) {
                this.team2Icon = team2Icon;
            }

            public void setTeam2Id(String team2Id) {
                this.team2Id = team2Id;
            }

            public void setTeam2Name(String team2Name) {
                this.team2Name = team2Name;
            }

            public void setTeam2Score(String team2Score) {
                this.team2Score = team2Score;
            }

            public void setWinner(String winner) {
                this.winner = winner;
            }

            public String getCompetitionEventId() {
                return competitionEventId;
            }

            public String getCompetitionPlace() {
                return competitionPlace;
            }

            public String getCompetitionQuality() {
                return competitionQuality;
            }

            public String getId() {
                return id;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getStartHourMin() {
                return startHourMin;
            }

            public String getStartWeekDay() {
                return startWeekDay;
            }

            public int getStatus() {
                return status;
            }

            public String getTeam1Icon() {
                return team1Icon;
            }

            public String getTeam1Id() {
                return team1Id;
            }

            public String getTeam1Name() {
                return team1Name;
            }

            public String getTeam1Score() {
                return team1Score;
            }

            public String getTeam2Icon() {
                return team2Icon;
            }

            public String getTeam2Id() {
                return team2Id;
            }

            public String getTeam2Name() {
                return team2Name;
            }

            public String getTeam2Score() {
                return team2Score;
            }

            /**
             * Returns the stored text, which is null when the reply has no winner key.
             */
            public String getWinner() {
                return winner;
            }
        }

        /**
         * Per-team statistics in which every value, counts and rates alike, is a String. A key
         * missing from the JSON leaves its field null, so any numeric use needs both a null check
         * and parsing.
         */
        public static class TeamRanking {

            @Expose
            @SerializedName("assist")
            private String assist;
            @Expose
            @SerializedName("damage")
            private String damage;
            @Expose
            @SerializedName("damagePerMin")
            private String damagePerMin;
            @Expose
            @SerializedName("damageTaken")
            private String damageTaken;
            /**
             * Stored as text and never combined with assist or killHero in this class.
             */
            @Expose
            @SerializedName("death")
            private String death;
            @Expose
            @SerializedName("duration")
            private String duration;
            /**
             * The JSON key "k" is bound to the field kValue through the annotation, so renaming
             * the field keeps the JSON mapping as long as the annotation stays.
             */
            @Expose
            @SerializedName("k")
            private String kValue;
            /**
             * Taken from the reply as text; it is not computed here from killHero, death and
             * assist.
             */
            @Expose
            @SerializedName("kda")
            private String kda;
            @Expose
            @SerializedName("killHero")
            private String killHero;
            @Expose
            @SerializedName("money")
            private String money;
            @Expose
            @SerializedName("moneyPerMin")
            private String moneyPerMin;
            @Expose
            @SerializedName("neutral")
            private String neutral;
            /**
             * Stored as received, like every other statistic in this class.
             */
            @Expose
            @SerializedName("onlineStageAdv")
            private String onlineStageAdv;
            /**
             * Text only; nothing here turns it into a win or loss flag.
             */
            @Expose
            @SerializedName("result")
            private String result;
            @Expose
            @SerializedName("roshan")
            private String roshan;
            @Expose
            @SerializedName("teamIcon")
            private String teamIcon;
            @Expose
            @SerializedName("teamId")
            private String teamId;
            @Expose
            @SerializedName("teamName")
            private String teamName;
            @Expose
            @SerializedName("tpUsed")
            private String tpUsed;
            @Expose
            @SerializedName("wardPlaced")
            private String wardPlaced;

            public void setAssist(String assist) {
                this.assist = assist;
            }

            public void setDamage(String damage) {
                this.damage = damage;
            }

            public void setDamagePerMin(String damagePerMin) {
                this.damagePerMin = damagePerMin;
            }

            public void setDamageTaken(String damageTaken) {
                this.damageTaken = damageTaken;
            }

            public void setDeath(String death) {
                this.death = death;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            /**
             * Writes kValue, the same field that Gson fills from the key "k".
             */
            public void setKValue(String kValue) {
                this.kValue = kValue;
            }

            public void setKda(String kda) {
                this.kda = kda;
            }

            public void setKillHero(String killHero) {
                this.killHero = killHero;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setMoneyPerMin(String moneyPerMin) {
                this.moneyPerMin = moneyPerMin;
            }

            public void setNeutral(String neutral) {
                this.neutral = neutral;
            }

            public void setOnlineStageAdv(String onlineStageAdv) {
                this.onlineStageAdv = onlineStageAdv;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public void setRoshan(String roshan) {
                this.roshan = roshan;
            }

            public void setTeamIcon(String teamIcon) {
                this.teamIcon = teamIcon;
            }

            public void setTeamId(String teamId) {
                this.teamId = teamId;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }

            public void setTpUsed(String tpUsed) {
                this.tpUsed = tpUsed;
            }

            public void setWardPlaced(String wardPlaced) {
                this.wardPlaced = wardPlaced;
            }

            public String getAssist() {
                return assist;
            }

            public String getDamage() {
                return damage;
            }

            public String getDamagePerMin() {
                return damagePerMin;
            }

            public String getDamageTaken() {
                return damageTaken;
            }

            public String getDeath() {
                return death;
            }

            public String getDuration() {
                return duration;
            }

            /**
             * Returns kValue, the value read from the JSON key "k".
             */
            public String getKValue() {
                return kValue;
            }

            public String getKda() {
                return kda;
            }

            public String getKillHero() {
                return killHero;
            }

            public String getMoney() {
                return money;
            }

            public String getMoneyPerMin() {
                return moneyPerMin;
            }

            public String getNeutral() {
                return neutral;
            }

            public String getOnlineStageAdv() {
                return onlineStageAdv;
            }

            public String getResult() {
                return result;
            }

            public String getRoshan() {
                return roshan;
            }

            public String getTeamIcon() {
                return teamIcon;
            }

            public String getTeamId() {
                return teamId;
            }

            public String getTeamName() {
                return teamName;
            }

            public String getTpUsed() {
                return tpUsed;
            }

            /**
             * Returns null when the team entry had no wardPlaced key.
             */
            public String getWardPlaced() {
                return wardPlaced;
            }
        }

        /**
         * Per-player statistics with the same all-String approach as TeamRanking. It identifies
         * the team only by teamName, while TeamRanking also has teamId and teamIcon. It adds
         * experience, creep and rate fields.
         */
        public static class PlayerRanking {

            @Expose
            @SerializedName("assist")
            private String assist;
            /**
             * A rate kept as the server's text; nothing here converts it to a number or checks its
             * range.
             */
            @Expose
            @SerializedName("contributeRate")
            private String contributeRate;
            @Expose
            @SerializedName("damage")
            private String damage;
            @Expose
            @SerializedName("damagePerMin")
            private String damagePerMin;
            @Expose
            @SerializedName("damageTaken")
            private String damageTaken;
            @Expose
            @SerializedName("death")
            private String death;
            @Expose
            @SerializedName("duration")
            private String duration;
            @Expose
            @SerializedName("exp")
            private String exp;
            /**
             * Received as a separate value; it is not derived from exp and duration here.
             */
            @Expose
            @SerializedName("expPerMin")
            private String expPerMin;
            @Expose
            @SerializedName("kda")
            private String kda;
            @Expose
            @SerializedName("killHero")
            private String killHero;
            @Expose
            @SerializedName("killSoldier")
            private String killSoldier;
            /**
             * Same as expPerMin: stored as sent, not computed from killSoldier.
             */
            @Expose
            @SerializedName("killSoldierPerMin")
            private String killSoldierPerMin;
            @Expose
            @SerializedName("killUs")
            private String killUs;
            @Expose
            @SerializedName("money")
            private String money;
            @Expose
            @SerializedName("moneyPerMin")
            private String moneyPerMin;
            @Expose
            @SerializedName("neutral")
            private String neutral;
            @Expose
            @SerializedName("playerIcon")
            private String playerIcon;
            @Expose
            @SerializedName("playerId")
            private String playerId;
            @Expose
            @SerializedName("playerName")
            private String playerName;
            @Expose
            @SerializedName("roshan")
            private String roshan;
            /**
             * Only the team's name is kept, so matching a player to a TeamRanking has to go
             * through teamName.
             */
            @Expose
            @SerializedName("teamName")
            private String teamName;
            @Expose
            @SerializedName("tpUsed")
            private String tpUsed;
            @Expose
            @SerializedName("wardPlaced")
            private String wardPlaced;
            /**
             * Stored as received text, with the same parsing caveats as contributeRate.
             */
            @Expose
            @SerializedName("winRate")
            private String winRate;

            public void setAssist(String assist) {
                this.assist = assist;
            }

            public void setContributeRate(String contributeRate) {
                this.contributeRate = contributeRate;
            }

            public void setDamage(String damage) {
                this.damage = damage;
            }

            public void setDamagePerMin(String damagePerMin) {
                this.damagePerMin = damagePerMin;
            }

            public void setDamageTaken(String damageTaken) {
                this.damageTaken = damageTaken;
            }

            public void setDeath(String death) {
                this.death = death;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }

            public void setExpPerMin(String expPerMin) {
                this.expPerMin = expPerMin;
            }

            public void setKda(String kda) {
                this.kda = kda;
            }

            public void setKillHero(String killHero) {
                this.killHero = killHero;
            }

            public void setKillSoldier(String killSoldier) {
                this.killSoldier = killSoldier;
            }

            public void setKillSoldierPerMin(String killSoldierPerMin) {
                this.killSoldierPerMin = killSoldierPerMin;
            }

            public void setKillUs(String killUs) {
                this.killUs = killUs;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setMoneyPerMin(String moneyPerMin) {
                this.moneyPerMin = moneyPerMin;
            }

            public void setNeutral(String neutral) {
                this.neutral = neutral;
            }

            public void setPlayerIcon(String playerIcon) {
                this.playerIcon = playerIcon;
            }

            public void setPlayerId(String playerId) {
                this.playerId = playerId;
            }

            public void setPlayerName(String playerName) {
                this.playerName = playerName;
            }

            public void setRoshan(String roshan) {
                this.roshan = roshan;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }

            public void setTpUsed(String tpUsed) {
                this.tpUsed = tpUsed;
            }

            public void setWardPlaced(String wardPlaced) {
                this.wardPlaced = wardPlaced;
            }

            public void setWinRate(String winRate) {
                this.winRate = winRate;
            }

            public String getAssist() {
                return assist;
            }

            public String getContributeRate() {
                return contributeRate;
            }

            public String getDamage() {
                return damage;
            }

            public String getDamagePerMin() {
                return damagePerMin;
            }

            public String getDamageTaken() {
                return damageTaken;
            }

            public String getDeath() {
                return death;
            }

            public String getDuration() {
                return duration;
            }

            public String getExp() {
                return exp;
            }

            public String getExpPerMin() {
                return expPerMin;
            }

            public String getKda() {
                return kda;
            }

            public String getKillHero() {
                return killHero;
            }

            public String getKillSoldier() {
                return killSoldier;
            }

            public String getKillSoldierPerMin() {
                return killSoldierPerMin;
            }

            public String getKillUs() {
                return killUs;
            }

            public String getMoney() {
                return money;
            }

            public String getMoneyPerMin() {
                return moneyPerMin;
            }

            public String getNeutral() {
                return neutral;
            }

            public String getPlayerIcon() {
                return playerIcon;
            }

            public String getPlayerId() {
                return playerId;
            }

            public String getPlayerName() {
                return playerName;
            }

            public String getRoshan() {
                return roshan;
            }

            public String getTeamName() {
                return teamName;
            }

            public String getTpUsed() {
                return tpUsed;
            }

            public String getWardPlaced() {
                return wardPlaced;
            }

            /**
             * Returns null when the player entry had no winRate key.
             */
            public String getWinRate() {
                return winRate;
            }
        }

        /**
         * Per-hero pick and result counts, all as strings. The hero's name comes in two separate
         * fields, name and nameCh.
         */
        public static class HeroRanking {

            @Expose
            @SerializedName("avatar")
            private String avatar;
            @Expose
            @SerializedName("count")
            private String count;
            /**
             * A string id; nothing here ties it to other records.
             */
            @Expose
            @SerializedName("heroId")
            private String heroId;
            @Expose
            @SerializedName("lost")
            private String lost;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("nameCh")
            private String nameCh;
            @Expose
            @SerializedName("oneCompCount")
            private String oneCompCount;
            @Expose
            @SerializedName("pick")
            private String pick;
            @Expose
            @SerializedName("pickRate")
            private String pickRate;
            /**
             * win and lost are stored independently, so winRate is not kept in step with them:
             * setting win to "6" and lost to "4" leaves winRate unchanged.
             */
            @Expose
            @SerializedName("win")
            private String win;
            /**
             * Taken from the reply as text, not computed here.
             */
            @Expose
            @SerializedName("winRate")
            private String winRate;

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setHeroId(String heroId) {
                this.heroId = heroId;
            }

            public void setLost(String lost) {
                this.lost = lost;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameCh(String nameCh) {
                this.nameCh = nameCh;
            }

            public void setOneCompCount(String oneCompCount) {
                this.oneCompCount = oneCompCount;
            }

            public void setPick(String pick) {
                this.pick = pick;
            }

            public void setPickRate(String pickRate) {
                this.pickRate = pickRate;
            }

            public void setWin(String win) {
                this.win = win;
            }

            public void setWinRate(String winRate) {
                this.winRate = winRate;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCount() {
                return count;
            }

            public String getHeroId() {
                return heroId;
            }

            public String getLost() {
                return lost;
            }

            public String getName() {
                return name;
            }

            public String getNameCh() {
                return nameCh;
            }

            public String getOneCompCount() {
                return oneCompCount;
            }

            public String getPick() {
                return pick;
            }

            public String getPickRate() {
                return pickRate;
            }

            public String getWin() {
                return win;
            }

            /**
             * Returns the stored text, or null if the key was absent.
             */
            public String getWinRate() {
                return winRate;
            }
        }

        /**
         * One related event, mapped with the same keys and the same Java types as
         * EventDetailResponse.EventDetail, which also has eid. EventListResponse.EventSummary maps
         * these keys too but reads id, status and the awards as int.
         */
        public static class RelatedEvent {
            /**
             * A long, so a missing endTime key yields 0. The endTimeStr field beside it is a
             * separate JSON value, and neither field is derived from the other in this class.
             */
            @Expose
            @SerializedName("endTime")
            private long endTime;
            @Expose
            @SerializedName("endTimeStr")
            private String endTimeStr;
            /**
             * The firstAward, secondAward, thirdAward and totalAward fields are independent
             * strings; totalAward is not summed from the other three here.
             */
            @Expose
            @SerializedName("firstAward")
            private String firstAward;
            @Expose
            @SerializedName("gameVersion")
            private String gameVersion;
            @Expose
            @SerializedName("icon")
            private String icon;
            @Expose
            @SerializedName("id")
            private String id;
            @Expose
            @SerializedName("location")
            private String location;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("organizer")
            private String organizer;
            /**
             * A single string even though the key is qualityList; it is stored as received and not
             * split.
             */
            @Expose
            @SerializedName("qualityList")
            private String qualityList;
            @Expose
            @SerializedName("secondAward")
            private String secondAward;
            /**
             * Same handling as endTime: 0 when absent, and independent of startTimeStr.
             */
            @Expose
            @SerializedName("startTime")
            private long startTime;
            @Expose
            @SerializedName("startTimeStr")
            private String startTimeStr;
            /**
             * A String here, whereas RecentCompetition.status is an int; code that moves values
             * between the two types must convert them.
             */
            @Expose
            @SerializedName("status")
            private String status;
            @Expose
            @SerializedName("thirdAward")
            private String thirdAward;
            @Expose
            @SerializedName("totalAward")
            private String totalAward;


            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setEndTimeStr(String endTimeStr) {
                this.endTimeStr = endTimeStr;
            }

            public void setFirstAward(String firstAward) {
                this.firstAward = firstAward;
            }

            public void setGameVersion(String gameVersion) {
                this.gameVersion = gameVersion;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrganizer(String organizer) {
                this.organizer = organizer;
            }

            public void setQualityList(String qualityList) {
                this.qualityList = qualityList;
            }

            public void setSecondAward(String secondAward) {
                this.secondAward = secondAward;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setStartTimeStr(String startTimeStr) {
                this.startTimeStr = startTimeStr;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setThirdAward(String thirdAward) {
                this.thirdAward = thirdAward;
            }

            public void setTotalAward(String totalAward) {
                this.totalAward = totalAward;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getEndTimeStr() {
                return endTimeStr;
            }

            public String getFirstAward() {
                return firstAward;
            }

            public String getGameVersion() {
                return gameVersion;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getLocation() {
                return location;
            }

            public String getName() {
                return name;
            }

            public String getOrganizer() {
                return organizer;
            }

            public String getQualityList() {
                return qualityList;
            }

            public String getSecondAward() {
                return secondAward;
            }

            public long getStartTime() {
                return startTime;
            }

            public String getStartTimeStr() {
                return startTimeStr;
            }

            public String getStatus() {
                return status;
            }

            public String getThirdAward() {
                return thirdAward;
            }

            /**
             * Returns the stored text as received, or null if the key was absent.
             */
            public String getTotalAward() {
                return totalAward;
            }
        }
    }
}
