/*
 * Models a team profile reply whose data key holds four sections, keyed team_hexaAvg, team_honor,
 * team_thirtyWinRate and team_yearWinRate. Three sections bind to typed nested classes:
 * TeamHexaStats holds counts and averages, TeamHonor holds single-match records, and RecentWinRate
 * holds win rates over growing match windows. The yearly section stays a raw Gson JsonObject that
 * callers read by key. Every numeric leaf is a primitive int or float, so a key missing from the
 * reply reads as 0 rather than null; only the section and record objects themselves can be null.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson's reflection also binds any fields declared in CompetitionMultipleBaseBean, since it walks
 * superclass fields. This subclass adds only the data section.
 */
public class CompetitionTeamProfileBean extends CompetitionMultipleBaseBean {
    /**
     * data is null when the reply has no data key, so check it before reaching into any section.
     */
    @Expose
    @SerializedName("data")
    private TeamProfileData data;

    public TeamProfileData getData() {
        return data;
    }

    public void setData(TeamProfileData data) {
        this.data = data;
    }

    public static class TeamProfileData {
        @Expose
        @SerializedName("team_hexaAvg")
        private TeamHexaStats hexaAvg;

        @Expose
        @SerializedName("team_honor")
        private TeamHonor honor;

        @Expose
        @SerializedName("team_thirtyWinRate")
        private RecentWinRate thirtyWinRate;

        /**
         * yearWinRate is left as a JsonObject, so its keys and value types are not checked at
         * parse time. JsonObject.get returns null for an absent key, and converting a member of
         * the wrong kind, such as calling getAsFloat on a non-number, throws.
         */
        @Expose
        @SerializedName("team_yearWinRate")
        private JsonObject yearWinRate;

        public TeamHexaStats getHexaAvg() {
            return hexaAvg;
        }

        public void setHexaAvg(TeamHexaStats hexaAvg) {
            this.hexaAvg = hexaAvg;
        }

        public TeamHonor getHonor() {
            return honor;
        }

        public void setHonor(TeamHonor honor) {
            this.honor = honor;
        }

        public RecentWinRate getThirtyWinRate() {
            return thirtyWinRate;
        }

        public void setThirtyWinRate(RecentWinRate thirtyWinRate) {
            this.thirtyWinRate = thirtyWinRate;
        }

        /**
         * Returns the same JsonObject instance this bean holds, so any change a caller makes to it
         * shows in later reads.
         */
        public JsonObject getYearWinRate() {
            return yearWinRate;
        }

        public void setYearWinRate(JsonObject yearWinRate) {
            this.yearWinRate = yearWinRate;
        }

        /*
         * Win rate over the most recent N matches (近N场).
         */
        public static class RecentWinRate {
            /**
             * Each key is a literal Chinese string, one per window: ten fields stepping by three
             * from 3 to 30 matches. A key that differs by even one character leaves its field at
             * 0, with no error raised.
             */
            @Expose
            @SerializedName("近3场")
            private float last3;
            @Expose
            @SerializedName("近6场")
            private float last6;
            @Expose
            @SerializedName("近9场")
            private float last9;
            @Expose
            @SerializedName("近12场")
            private float last12;
            @Expose
            @SerializedName("近15场")
            private float last15;
            @Expose
            @SerializedName("近18场")
            private float last18;
            @Expose
            @SerializedName("近21场")
            private float last21;
            @Expose
            @SerializedName("近24场")
            private float last24;
            @Expose
            @SerializedName("近27场")
            private float last27;
            /**
             * last30 is the widest window, matching the thirty in the team_thirtyWinRate key that
             * feeds this class.
             */
            @Expose
            @SerializedName("近30场")
            private float last30;

            /**
             * The getters return each float exactly as parsed. No rounding and no scaling to a
             * percentage happen here.
             */
            public float getLast3() {
                return last3;
            }

            public void setLast3(float last3) {
                this.last3 = last3;
            }

            public float getLast6() {
                return last6;
            }

            public void setLast6(float last6) {
                this.last6 = last6;
            }

            public float getLast9() {
                return last9;
            }

            public void setLast9(float last9) {
                this.last9 = last9;
            }

            public float getLast12() {
                return last12;
            }

            public void setLast12(float last12) {
                this.last12 = last12;
            }

            public float getLast15() {
                return last15;
            }

            public void setLast15(float last15) {
                this.last15 = last15;
            }

            public float getLast18() {
                return last18;
            }

            public void setLast18(float last18) {
                this.last18 = last18;
            }

            public float getLast21() {
                return last21;
            }

            public void setLast21(float last21) {
                this.last21 = last21;
            }

            public float getLast24() {
                return last24;
            }

            public void setLast24(float last24) {
                this.last24 = last24;
            }

            public float getLast27() {
                return last27;
            }

            public void setLast27(float last27) {
                this.last27 = last27;
            }

            public float getLast30() {
                return last30;
            }

            public void setLast30(float last30) {
                this.last30 = last30;
            }
        }

        /**
         * Groups five single-match records. Each record type has an int compId and an int sequence
         * plus one metric, and each record is null when its key is missing from team_honor.
         */
        public static class TeamHonor {
            /**
             * minDuration and maxDuration use separate classes with identical fields (compId,
             * sequence, duration). Only the outer key decides which record lands in which field.
             */
            @Expose
            @SerializedName("minDuration")
            private MinDurationRecord minDuration;

            @Expose
            @SerializedName("maxKill")
            private MaxKillRecord maxKill;

            @Expose
            @SerializedName("maxDuration")
            private MaxDurationRecord maxDuration;

            @Expose
            @SerializedName("maxMoney")
            private MaxMoneyRecord maxMoney;

            @Expose
            @SerializedName("maxDeath")
            private MaxDeathRecord maxDeath;

            public MinDurationRecord getMinDuration() {
                return minDuration;
            }

            public void setMinDuration(MinDurationRecord minDuration) {
                this.minDuration = minDuration;
            }

            public MaxKillRecord getMaxKill() {
                return maxKill;
            }

            public void setMaxKill(MaxKillRecord maxKill) {
                this.maxKill = maxKill;
            }

            public MaxDurationRecord getMaxDuration() {
                return maxDuration;
            }

            public void setMaxDuration(MaxDurationRecord maxDuration) {
                this.maxDuration = maxDuration;
            }

            public MaxMoneyRecord getMaxMoney() {
                return maxMoney;
            }

            public void setMaxMoney(MaxMoneyRecord maxMoney) {
                this.maxMoney = maxMoney;
            }

            public MaxDeathRecord getMaxDeath() {
                return maxDeath;
            }

            public void setMaxDeath(MaxDeathRecord maxDeath) {
                this.maxDeath = maxDeath;
            }

            /**
             * Record bound from the maxDeath key; its metric field reads the death key.
             */
            public static class MaxDeathRecord {
                /**
                 * compId and sequence are ints, so an absent key reads as 0 and cannot be told
                 * apart from a real 0.
                 */
                @Expose
                @SerializedName("compId")
                private int compId;

                @Expose
                @SerializedName("sequence")
                private int sequence;

                @Expose
                @SerializedName("death")
                private int death;

                public int getCompId() {
                    return compId;
                }

                public void setCompId(int compId) {
                    this.compId = compId;
                }

                public int getSequence() {
                    return sequence;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public int getDeath() {
                    return death;
                }

                public void setDeath(int death) {
                    this.death = death;
                }
            }

            /**
             * Same shape as the other records, with money as an int. Gson rejects a number outside
             * int range, such as 3000000000, with a parse error for the whole reply.
             */
            public static class MaxMoneyRecord {
                @Expose
                @SerializedName("compId")
                private int compId;

                @Expose
                @SerializedName("sequence")
                private int sequence;

                @Expose
                @SerializedName("money")
                private int money;

                public int getCompId() {
                    return compId;
                }

                public void setCompId(int compId) {
                    this.compId = compId;
                }

                public int getSequence() {
                    return sequence;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public int getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }

            /**
             * duration is a bare int, and nothing in this class converts or labels its unit.
             */
            public static class MaxDurationRecord {
                @Expose
                @SerializedName("compId")
                private int compId;

                @Expose
                @SerializedName("sequence")
                private int sequence;

                @Expose
                @SerializedName("duration")
                private int duration;

                public int getCompId() {
                    return compId;
                }

                public void setCompId(int compId) {
                    this.compId = compId;
                }

                public int getSequence() {
                    return sequence;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }
            }

            /**
             * The metric key is killHero, the same key name used by HexaAverageStats and
             * AverageStats, though there it binds as a float.
             */
            public static class MaxKillRecord {
                @Expose
                @SerializedName("compId")
                private int compId;

                @Expose
                @SerializedName("sequence")
                private int sequence;

                @Expose
                @SerializedName("killHero")
                private int killHero;

                public int getCompId() {
                    return compId;
                }

                public void setCompId(int compId) {
                    this.compId = compId;
                }

                public int getSequence() {
                    return sequence;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public int getKillHero() {
                    return killHero;
                }

                public void setKillHero(int killHero) {
                    this.killHero = killHero;
                }
            }

            /**
             * Fed by the minDuration key. Its metric reads the same duration key as
             * MaxDurationRecord, so the outer key is the only difference between the two.
             */
            public static class MinDurationRecord {
                @Expose
                @SerializedName("compId")
                private int compId;

                @Expose
                @SerializedName("sequence")
                private int sequence;

                @Expose
                @SerializedName("duration")
                private int duration;

                public int getCompId() {
                    return compId;
                }

                public void setCompId(int compId) {
                    this.compId = compId;
                }

                public int getSequence() {
                    return sequence;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }
            }
        }

        /**
         * Holds three parts under compWin, hexa and avg. compWin has integer win, lost and draw
         * counts, hexa has six float values, and avg has nine float averages.
         */
        public static class TeamHexaStats {
            /**
             * Each of the three parts is null if its key is missing, while a missing leaf inside a
             * part reads as 0.
             */
            @Expose
            @SerializedName("compWin")
            private CompWinStats compWin;

            @Expose
            @SerializedName("hexa")
            private HexaAverageStats hexa;

            @Expose
            @SerializedName("avg")
            private AverageStats avg;

            public AverageStats getAvg() {
                return avg;
            }

            public void setAvg(AverageStats avg) {
                this.avg = avg;
            }

            public CompWinStats getCompWin() {
                return compWin;
            }

            public void setCompWin(CompWinStats compWin) {
                this.compWin = compWin;
            }

            public HexaAverageStats getHexa() {
                return hexa;
            }

            public void setHexa(HexaAverageStats hexa) {
                this.hexa = hexa;
            }

            /**
             * The counts stay separate, and no total or rate is derived here. For example, a
             * caller summing win 5, lost 3 and draw 1 gets 9 matches.
             */
            public static class CompWinStats {
                @Expose
                @SerializedName("win")
                private int win;

                /**
                 * The losses key is spelled lost. A reply using any other spelling leaves this
                 * field at 0.
                 */
                @Expose
                @SerializedName("lost")
                private int lost;

                @Expose
                @SerializedName("draw")
                private int draw;

                public int getWin() {
                    return win;
                }

                public void setWin(int win) {
                    this.win = win;
                }

                public int getDraw() {
                    return draw;
                }

                public void setDraw(int draw) {
                    this.draw = draw;
                }

                public int getLost() {
                    return lost;
                }

                public void setLost(int lost) {
                    this.lost = lost;
                }
            }

            /**
             * Six float values, one per key. result and onlineStageAdv appear only in this class;
             * killHero, assist, kda and money share names with AverageStats but are separate
             * fields with their own values.
             */
            public static class HexaAverageStats {
                @Expose
                @SerializedName("result")
                private float result;

                @Expose
                @SerializedName("killHero")
                private float killHero;

                @Expose
                @SerializedName("assist")
                private float assist;

                @Expose
                @SerializedName("kda")
                private float kda;

                @Expose
                @SerializedName("money")
                private float money;

                @Expose
                @SerializedName("onlineStageAdv")
                private float onlineStageAdv;

                public float getResult() {
                    return result;
                }

                public void setResult(float result) {
                    this.result = result;
                }

                public float getKda() {
                    return kda;
                }

                public void setKda(float kda) {
                    this.kda = kda;
                }

                public float getKillHero() {
                    return killHero;
                }

                public void setKillHero(float killHero) {
                    this.killHero = killHero;
                }

                public float getAssist() {
                    return assist;
                }

                public void setAssist(float assist) {
                    this.assist = assist;
                }

                public float getMoney() {
                    return money;
                }

                public void setMoney(float money) {
                    this.money = money;
                }

                public float getOnlineStageAdv() {
                    return onlineStageAdv;
                }

                public void setOnlineStageAdv(float onlineStageAdv) {
                    this.onlineStageAdv = onlineStageAdv;
                }
            }

            /**
             * Nine float averages. kda arrives already computed and is not derived here from
             * killHero, assist and death.
             */
            public static class AverageStats {
                /**
                 * compWinRate is a win rate kept apart from the CompWinStats counts and from
                 * RecentWinRate, and nothing here keeps the three consistent.
                 */
                @Expose
                @SerializedName("compWinRate")
                private float compWinRate;

                @Expose
                @SerializedName("killHero")
                private float killHero;

                @Expose
                @SerializedName("assist")
                private float assist;

                @Expose
                @SerializedName("death")
                private float death;

                @Expose
                @SerializedName("kda")
                private float kda;

                @Expose
                @SerializedName("damage")
                private float damage;

                @Expose
                @SerializedName("money")
                private float money;

                /**
                 * Float fields also accept integer JSON values; for example, 12 binds as 12.0f.
                 */
                @Expose
                @SerializedName("wardPlaced")
                private float wardPlaced;

                @Expose
                @SerializedName("damageTaken")
                private float damageTaken;

                public float getCompWinRate() {
                    return compWinRate;
                }

                public void setCompWinRate(float compWinRate) {
                    this.compWinRate = compWinRate;
                }

                public float getKda() {
                    return kda;
                }

                public void setKda(float kda) {
                    this.kda = kda;
                }

                public float getKillHero() {
                    return killHero;
                }

                public void setKillHero(float killHero) {
                    this.killHero = killHero;
                }

                public float getAssist() {
                    return assist;
                }

                public void setAssist(float assist) {
                    this.assist = assist;
                }

                public float getDeath() {
                    return death;
                }

                public void setDeath(float death) {
                    this.death = death;
                }

                public float getMoney() {
                    return money;
                }

                public void setMoney(float money) {
                    this.money = money;
                }

                public float getDamage() {
                    return damage;
                }

                public void setDamage(float damage) {
                    this.damage = damage;
                }

                public float getDamageTaken() {
                    return damageTaken;
                }

                public void setDamageTaken(float damageTaken) {
                    this.damageTaken = damageTaken;
                }

                public float getWardPlaced() {
                    return wardPlaced;
                }

                public void setWardPlaced(float wardPlaced) {
                    this.wardPlaced = wardPlaced;
                }
            }
        }
    }
}
