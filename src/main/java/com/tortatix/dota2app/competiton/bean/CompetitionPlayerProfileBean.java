/*
 * Maps one player-profile JSON response onto nested Gson-bound objects: the top-level data key
 * becomes PlayerProfileData, which splits into four sections under the keys player_hexaAvg,
 * player_honor, player_thirtyWinRate and player_yearWinRate. Gson fills the tree from the top down
 * through the @SerializedName keys, and the accessors only read or replace what is stored, so the
 * object graph itself is the only shared state. A section absent from the JSON stays null and an
 * absent numeric leaf stays 0, so callers must null-check each level before going deeper, as in
 * getData().getHonor().getMaxKill(). The last section is kept as a raw JsonObject rather than a
 * typed class, so its keys are read by hand.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Adds only the data field on top of CompetitionMultipleBaseBean; any other key in the response
 * binds only if the base class declares a field with a matching name, and Gson ignores unknown
 * keys otherwise.
 */
public class CompetitionPlayerProfileBean extends CompetitionMultipleBaseBean {

    @SerializedName("data")
    @Expose
    private PlayerProfileData data;

    /**
     * Returns null when the response has no data key or its value is JSON null, so check the
     * result before reading any section.
     */
    public PlayerProfileData getData() {
        return data;
    }

    public void setData(PlayerProfileData data) {
        this.data = data;
    }

    /**
     * Holder for four independent profile sections; one may be null while the others are filled,
     * and nothing here checks that they agree with each other.
     */
    public static class PlayerProfileData {

        /**
         * The player_ prefix exists only in the JSON key, so renaming the Java field is harmless,
         * but changing the key string breaks binding and leaves the field null.
         */
        @SerializedName("player_hexaAvg")
        @Expose
        private HexaAvgStats hexaAvg;
        /**
         * If the response omits player_honor or sends null for it, getHonor returns null rather
         * than an empty HonorRecords.
         */
        @SerializedName("player_honor")
        @Expose
        private HonorRecords honor;
        /**
         * Despite the thirty in the key, RecentWinRates carries ten windows, from 30 matches down
         * to 3.
         */
        @SerializedName("player_thirtyWinRate")
        @Expose
        private RecentWinRates thirtyWinRate;
        /**
         * Kept as Gson's generic JsonObject tree instead of a typed class, so any set of keys is
         * accepted without a matching Java field; readers must look members up by name and convert
         * them, for example with get(key).getAsFloat(), and handle get returning null for a
         * missing key.
         */
        @SerializedName("player_yearWinRate")
        @Expose
        private JsonObject yearWinRate;

        public HexaAvgStats getHexaAvg() {
            return hexaAvg;
        }

        public void setHexaAvg(HexaAvgStats hexaAvg) {
            this.hexaAvg = hexaAvg;
        }

        public HonorRecords getHonor() {
            return honor;
        }

        public void setHonor(HonorRecords honor) {
            this.honor = honor;
        }

        public RecentWinRates getThirtyWinRate() {
            return thirtyWinRate;
        }

        public void setThirtyWinRate(RecentWinRates winRates) {
            this.thirtyWinRate = winRates;
        }

        /**
         * Returns the same JsonObject reference held in the field, so any change a caller makes to
         * it is seen by every later reader of this bean.
         */
        public JsonObject getYearWinRate() {
            return yearWinRate;
        }

        public void setYearWinRate(JsonObject yearWinRate) {
            this.yearWinRate = yearWinRate;
        }

        /**
         * Ten win rates over shrinking windows of recent matches, bound to Chinese keys that read
         * as "last N matches" for N from 30 down to 3 in steps of 3. Field index n maps to a
         * window of 33 - 3n matches: recentRate1 is 30, recentRate5 is 33 - 15 = 18, and
         * recentRate10 is 3.
         */
        public static class RecentWinRates {

            /**
             * The key must match the response exactly, including its CJK characters; if the source
             * were compiled with the wrong encoding the literal would not match and the field
             * would silently stay 0.
             */
            @SerializedName("近30场")
            @Expose
            private float recentRate1;
            @SerializedName("近27场")
            @Expose
            private float recentRate2;
            @SerializedName("近24场")
            @Expose
            private float recentRate3;
            @SerializedName("近21场")
            @Expose
            private float recentRate4;
            @SerializedName("近18场")
            @Expose
            private float recentRate5;
            @SerializedName("近15场")
            @Expose
            private float recentRate6;
            @SerializedName("近12场")
            @Expose
            private float recentRate7;
            @SerializedName("近9场")
            @Expose
            private float recentRate8;
            @SerializedName("近6场")
            @Expose
            private float recentRate9;
            /**
             * Smallest window, three matches; a missing or null value leaves the primitive at
             * 0.0f, which cannot be told apart from a real zero rate.
             */
            @SerializedName("近3场")
            @Expose
            private float recentRate10;

            /**
             * Accessors return and store the raw float as parsed; nothing here scales it, so
             * whether it is a fraction or a percentage depends on what the response sends.
             */
            public float getRecentRate1() {
                return recentRate1;
            }

            public void setRecentRate1(float recentRate1) {
                this.recentRate1 = recentRate1;
            }

            public float getRecentRate2() {
                return recentRate2;
            }

            public void setRecentRate2(float recentRate2) {
                this.recentRate2 = recentRate2;
            }

            public float getRecentRate3() {
                return recentRate3;
            }

            public void setRecentRate3(float recentRate3) {
                this.recentRate3 = recentRate3;
            }

            public float getRecentRate4() {
                return recentRate4;
            }

            public void setRecentRate4(float recentRate4) {
                this.recentRate4 = recentRate4;
            }

            public float getRecentRate5() {
                return recentRate5;
            }

            public void setRecentRate5(float recentRate5) {
                this.recentRate5 = recentRate5;
            }

            public float getRecentRate6() {
                return recentRate6;
            }

            public void setRecentRate6(float recentRate6) {
                this.recentRate6 = recentRate6;
            }

            public float getRecentRate7() {
                return recentRate7;
            }

            public void setRecentRate7(float recentRate7) {
                this.recentRate7 = recentRate7;
            }

            public float getRecentRate8() {
                return recentRate8;
            }

            public void setRecentRate8(float recentRate8) {
                this.recentRate8 = recentRate8;
            }

            public float getRecentRate9() {
                return recentRate9;
            }

            public void setRecentRate9(float recentRate9) {
                this.recentRate9 = recentRate9;
            }

            /**
             * recentRate10 pairs with the 3-match key; the numbering runs from the largest window
             * to the smallest, the same order as the keys.
             */
            public float getRecentRate10() {
                return recentRate10;
            }

            public void setRecentRate10(float recentRate10) {
                this.recentRate10 = recentRate10;
            }
        }


        /**
         * Five record entries, each a separate class that pairs one stat with compId and sequence;
         * the classes share that shape but not a common type, because each reads its stat from a
         * different key.
         */
        public static class HonorRecords {

            /**
             * minDuration and maxDuration both read an inner key named duration, so the two
             * records are told apart only by this outer key.
             */
            @SerializedName("minDuration")
            @Expose
            private MinDurationRecord minDuration;
            @SerializedName("maxKill")
            @Expose
            private MaxKillRecord maxKill;
            @SerializedName("maxDuration")
            @Expose
            private MaxDurationRecord maxDuration;
            /**
             * Each record object is optional in the JSON; any of the five getters can return null
             * independently of the others.
             */
            @SerializedName("maxMoney")
            @Expose
            private MaxMoneyRecord maxMoney;
            @SerializedName("maxDeath")
            @Expose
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
             * The stat key here is death; because all three values are ints, an absent entry and a
             * real record with compId 0 look the same once parsed.
             */
            public static class MaxDeathRecord {

                @SerializedName("death")
                @Expose
                private int death;
                /**
                 * compId and sequence repeat in every record class under the same keys, but with
                 * no shared supertype, so generic code over the five records must handle each
                 * class by hand.
                 */
                @SerializedName("compId")
                @Expose
                private int compId;
                @SerializedName("sequence")
                @Expose
                private int sequence;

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
             * Same shape as the other records, with the stat read from the key money as an int, so
             * a fractional value in the JSON would make Gson throw a JsonSyntaxException.
             */
            public static class MaxMoneyRecord {

                @SerializedName("money")
                @Expose
                private int money;
                @SerializedName("compId")
                @Expose
                private int compId;
                @SerializedName("sequence")
                @Expose
                private int sequence;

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
             * Longest-duration record; its inner key duration is the same one MinDurationRecord
             * reads, and only the outer key maxDuration selects this class.
             */
            public static class MaxDurationRecord {

                @SerializedName("duration")
                @Expose
                private int duration;
                @SerializedName("compId")
                @Expose
                private int compId;
                @SerializedName("sequence")
                @Expose
                private int sequence;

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
             * The stat key is killHero rather than kill, matching the field name as written, and
             * it is an int here although AvgStats holds killHero as a float.
             */
            public static class MaxKillRecord {

                @SerializedName("killHero")
                @Expose
                private int killHero;
                @SerializedName("compId")
                @Expose
                private int compId;
                @SerializedName("sequence")
                @Expose
                private int sequence;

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
             * Shortest-duration record; same inner keys as MaxDurationRecord, selected by the
             * outer key minDuration.
             */
            public static class MinDurationRecord {

                @SerializedName("duration")
                @Expose
                private int duration;
                @SerializedName("compId")
                @Expose
                private int compId;
                @SerializedName("sequence")
                @Expose
                private int sequence;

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
         * Three sub-objects under the short keys avg, win and hexa, mapped onto longer field
         * names; renaming the Java fields is harmless, but the key strings must stay as they are.
         */
        public static class HexaAvgStats {

            @SerializedName("avg")
            @Expose
            private AvgStats avgStats;
            /**
             * The key win holds a whole object with win, draw and lose counts, not a number; a
             * response sending a plain number here would make Gson throw a JsonSyntaxException.
             */
            @SerializedName("win")
            @Expose
            private WinLoseRecord winLose;
            @SerializedName("hexa")
            @Expose
            private HexaStats hexaStats;

            public AvgStats getAvgStats() {
                return avgStats;
            }

            public void setAvgStats(AvgStats avgStats) {
                this.avgStats = avgStats;
            }

            public WinLoseRecord getWinLose() {
                return winLose;
            }

            public void setWinLose(WinLoseRecord winLose) {
                this.winLose = winLose;
            }

            public HexaStats getHexaStats() {
                return hexaStats;
            }

            public void setHexaStats(HexaStats hexaStats) {
                this.hexaStats = hexaStats;
            }

            /**
             * Six float stats read under hexa; the keys kda, death, damage and damageTaken also
             * appear in AvgStats, but each class is parsed from its own object, so the same key
             * fills only the class it sits under.
             */
            public static class HexaStats {

                /**
                 * Unlike AvgStats, this class has moneyPerMin and towerDamage and no money,
                 * winRate, killHero, assist or wardPlaced.
                 */
                @SerializedName("damageTaken")
                @Expose
                private float damageTaken;
                @SerializedName("kda")
                @Expose
                private float kda;
                @SerializedName("death")
                @Expose
                private float death;
                @SerializedName("towerDamage")
                @Expose
                private float towerDamage;
                @SerializedName("damage")
                @Expose
                private float damage;
                @SerializedName("moneyPerMin")
                @Expose
                private float moneyPerMin;

                public float getDamageTaken() {
                    return damageTaken;
                }

                public void setDamageTaken(float damageTaken) {
                    this.damageTaken = damageTaken;
                }

                public float getKda() {
                    return kda;
                }

                public void setKda(float kda) {
                    this.kda = kda;
                }

                public float getDeath() {
                    return death;
                }

                public void setDeath(float death) {
                    this.death = death;
                }

                public float getTowerDamage() {
                    return towerDamage;
                }

                public void setTowerDamage(float towerDamage) {
                    this.towerDamage = towerDamage;
                }

                public float getDamage() {
                    return damage;
                }

                public void setDamage(float damage) {
                    this.damage = damage;
                }

                public float getMoneyPerMin() {
                    return moneyPerMin;
                }

                public void setMoneyPerMin(float moneyPerMin) {
                    this.moneyPerMin = moneyPerMin;
                }

            }

            /**
             * Result counts; the loss key here is lose, while
             * CompetitionTeamHeadProfileBean.CompWinRecord reads lost, so JSON for one class will
             * not fill the other's loss count.
             */
            public static class WinLoseRecord {

                @SerializedName("win")
                @Expose
                private int win;
                @SerializedName("draw")
                @Expose
                private int draw;
                @SerializedName("lose")
                @Expose
                private int lose;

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

                public int getLose() {
                    return lose;
                }

                public void setLose(int lose) {
                    this.lose = lose;
                }

            }

            /**
             * Nine average stats under avg, all floats, so integer JSON values such as 3 parse as
             * 3.0f.
             */
            public static class AvgStats {

                /**
                 * winRate is read directly from the response; nothing here computes it from
                 * WinLoseRecord, so the two values are not kept consistent by this code.
                 */
                @SerializedName("winRate")
                @Expose
                private float winRate;
                @SerializedName("kda")
                @Expose
                private float kda;
                /**
                 * killHero is a float average here but an int in MaxKillRecord and in the team
                 * header bean, so moving values between them needs a cast.
                 */
                @SerializedName("killHero")
                @Expose
                private float killHero;
                @SerializedName("assist")
                @Expose
                private float assist;
                @SerializedName("death")
                @Expose
                private float death;
                @SerializedName("money")
                @Expose
                private float money;
                @SerializedName("damage")
                @Expose
                private float damage;
                @SerializedName("damageTaken")
                @Expose
                private float damageTaken;
                /**
                 * Last field; a new stat needs a field with both annotations as well as its
                 * accessors, since Gson binds through fields by reflection, not through getters or
                 * setters.
                 */
                @SerializedName("wardPlaced")
                @Expose
                private float wardPlaced;

                public float getWinRate() {
                    return winRate;
                }

                public void setWinRate(float winRate) {
                    this.winRate = winRate;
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
