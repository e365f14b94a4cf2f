/*
 * Models one match-detail reply for Gson. An outer envelope holds a request id, a sequence, a
 * String code and a message, and wraps a MatchDetailData object with both teams, per-player rows
 * and a video list. The data object gives each side flat fields (id, name, icon, nationality) plus
 * one nested stats object: TeamStats for the blue side and TeamDetail for the red side. Those two
 * stats classes have the same keys, but each declares its own BannedHero and PickedHero types, so
 * values from one side cannot be passed where the other side's types are expected. Every class
 * only holds values: setters assign, getters return the stored reference, and nothing is validated
 * or parsed.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Outer envelope of the reply. Unlike the agenda and team-list replies, code here is a String, so
 * a numeric check must either parse it or compare it as text.
 */
public class MatchDetailResponse {

    /**
     * The top-level JSON "id" maps to requestId, while the "id" inside "data" maps to
     * MatchDetailData.matchId. They are separate keys at different depths.
     */
    @Expose
    @SerializedName("id")
    private String requestId;

    /**
     * A "sequence" key appears both here and inside MatchDetailData. Gson fills each one from its
     * own level of the JSON, so the two values can differ.
     */
    @Expose
    @SerializedName("sequence")
    private String sequence;

    /**
     * Null when the reply has no "data" object, so check getData() before calling any nested
     * getter.
     */
    @Expose
    @SerializedName("data")
    private MatchDetailData data;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * Free-text message from the reply; nothing in this class ties its value to code.
     */
    @Expose
    @SerializedName("msg")
    private String msg;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setData(MatchDetailData data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSequence() {
        return sequence;
    }

    public MatchDetailData getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }


    public static class MatchDetailData {

        /**
         * Typed as TeamStats, whereas redTeamData is TeamDetail. Code that reads both sides must
         * handle each type separately, since the two classes share no supertype besides Object.
         */
        @Expose
        @SerializedName("blueTeamData")
        private TeamStats blueTeamData;

        /**
         * The icon and nationality fields for each side are raw Strings copied as decoded; none is
         * resolved, checked or defaulted here.
         */
        @Expose
        @SerializedName("blueTeamIcon")
        private String blueTeamIcon;

        /**
         * blueTeamId and redTeamId are Strings, while TeamListResponse.TeamInfo.teamId is an int.
         * Matching a match side to a listed team needs a conversion, e.g.
         * String.valueOf(team.getTeamId()).equals(data.getBlueTeamId()).
         */
        @Expose
        @SerializedName("blueTeamId")
        private String blueTeamId;

        @Expose
        @SerializedName("blueTeamName")
        private String blueTeamName;

        @Expose
        @SerializedName("blueTeamNationality")
        private String blueTeamNationality;

        @Expose
        @SerializedName("blueTeamNationalityIcon")
        private String blueTeamNationalityIcon;

        /**
         * Links this match to a competition by a String key; nothing here loads or checks that
         * competition.
         */
        @Expose
        @SerializedName("competitionId")
        private String competitionId;

        /**
         * Arrives as a String, so callers must parse it and should expect null when the key is
         * missing.
         */
        @Expose
        @SerializedName("duration")
        private String duration;

        /**
         * giveupTeamId, winner and status are kept as raw Strings with no mapping to teams or
         * states here. Any match against blueTeamId or redTeamId has to be a text comparison.
         */
        @Expose
        @SerializedName("giveupTeamId")
        private String giveupTeamId;

        @Expose
        @SerializedName("id")
        private String matchId;

        /**
         * Both advantage fields are opaque Strings in this class; whatever structure they carry
         * must be parsed by their reader.
         */
        @Expose
        @SerializedName("radiantGoldAdv")
        private String radiantGoldAdv;

        @Expose
        @SerializedName("radiantXpAdv")
        private String radiantXpAdv;

        /**
         * Same JSON shape as blueTeamData, but decoded into TeamDetail and its own nested hero
         * classes.
         */
        @Expose
        @SerializedName("redTeamData")
        private TeamDetail redTeamData;

        @Expose
        @SerializedName("redTeamIcon")
        private String redTeamIcon;

        @Expose
        @SerializedName("redTeamId")
        private String redTeamId;

        @Expose
        @SerializedName("redTeamName")
        private String redTeamName;

        @Expose
        @SerializedName("redTeamNationality")
        private String redTeamNationality;

        @Expose
        @SerializedName("redTeamNationalityIcon")
        private String redTeamNationalityIcon;

        @Expose
        @SerializedName("sequence")
        private String sequence;

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("winner")
        private String winner;

        /**
         * One entry per "playerData" element, kept in JSON order. Splitting rows by side means
         * comparing each PlayerStats teamId with blueTeamId or redTeamId.
         */
        @Expose
        @SerializedName("playerData")
        private List<PlayerStats> playerData;

        @Expose
        @SerializedName("vedioList")
        private List<VideoInfo> vedioList;

        /**
         * Replaces the reference outright; passing null clears the blue side's stats.
         */
        public void setBlueTeamData(TeamStats blueTeamData) {
            this.blueTeamData = blueTeamData;
        }

        public void setBlueTeamIcon(String blueTeamIcon) {
            this.blueTeamIcon = blueTeamIcon;
        }

        public void setBlueTeamId(String blueTeamId) {
            this.blueTeamId = blueTeamId;
        }

        public void setBlueTeamNationality(String blueTeamNationality) {
            this.blueTeamNationality = blueTeamNationality;
        }

        public void setBlueTeamNationalityIcon(String blueTeamNationalityIcon) {
            this.blueTeamNationalityIcon = blueTeamNationalityIcon;
        }

        public void setCompetitionId(String competitionId) {
            this.competitionId = competitionId;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setGiveupTeamId(String giveupTeamId) {
            this.giveupTeamId = giveupTeamId;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public void setRadiantGoldAdv(String radiantGoldAdv) {
            this.radiantGoldAdv = radiantGoldAdv;
        }

        public void setRadiantXpAdv(String radiantXpAdv) {
            this.radiantXpAdv = radiantXpAdv;
        }

        public void setRedTeamData(TeamDetail redTeamData) {
            this.redTeamData = redTeamData;
        }

        public void setRedTeamIcon(String redTeamIcon) {
            this.redTeamIcon = redTeamIcon;
        }

        public void setRedTeamId(String redTeamId) {
            this.redTeamId = redTeamId;
        }

        public void setRedTeamNationality(String redTeamNationality) {
            this.redTeamNationality = redTeamNationality;
        }

        public void setRedTeamNationalityIcon(String redTeamNationalityIcon) {
            this.redTeamNationalityIcon = redTeamNationalityIcon;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWinner(String winner) {
            this.winner = winner;
        }

        /**
         * Stores the list reference as given. Later changes made through that list, or through
         * getPlayerData(), affect this object.
         */
        public void setPlayerData(List<PlayerStats> playerData) {
            this.playerData = playerData;
        }

        public void setVedioList(List<VideoInfo> vedioList) {
            this.vedioList = vedioList;
        }

        /**
         * Returns null if the reply had no "blueTeamData" object.
         */
        public TeamStats getBlueTeamData() {
            return blueTeamData;
        }

        public String getBlueTeamIcon() {
            return blueTeamIcon;
        }

        public String getBlueTeamId() {
            return blueTeamId;
        }

        public String getBlueTeamNationality() {
            return blueTeamNationality;
        }

        public String getBlueTeamNationalityIcon() {
            return blueTeamNationalityIcon;
        }

        public String getCompetitionId() {
            return competitionId;
        }

        public String getDuration() {
            return duration;
        }

        public String getGiveupTeamId() {
            return giveupTeamId;
        }

        /**
         * Returns the match id from the inner "id" key, not the envelope's requestId.
         */
        public String getMatchId() {
            return matchId;
        }

        public String getRadiantGoldAdv() {
            return radiantGoldAdv;
        }

        public String getRadiantXpAdv() {
            return radiantXpAdv;
        }

        /**
         * Returns a TeamDetail, not a TeamStats, even though both carry the same fields.
         */
        public TeamDetail getRedTeamData() {
            return redTeamData;
        }

        public String getRedTeamIcon() {
            return redTeamIcon;
        }

        public String getRedTeamId() {
            return redTeamId;
        }

        public String getRedTeamNationality() {
            return redTeamNationality;
        }

        public String getRedTeamNationalityIcon() {
            return redTeamNationalityIcon;
        }

        public String getSequence() {
            return sequence;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getWinner() {
            return winner;
        }

        /**
         * Returns the live list, so removing or sorting elements through it changes what later
         * calls see.
         */
        public List<PlayerStats> getPlayerData() {
            return playerData;
        }

        /**
         * Null when the reply had no "vedioList" key; an empty JSON array yields an empty list
         * instead.
         */
        public List<VideoInfo> getVedioList() {
            return vedioList;
        }

        public String getRedTeamName() {
            return redTeamName;
        }

        public void setRedTeamName(String redTeamName) {
            this.redTeamName = redTeamName;
        }

        public String getBlueTeamName() {
            return blueTeamName;
        }

        public void setBlueTeamName(String blueTeamName) {
            this.blueTeamName = blueTeamName;
        }

        /**
         * Stats for the blue side. Every figure (damage, exp, killHero, money, roshan, tower) is a
         * String, so sums or comparisons need parsing, and a missing key gives null, not 0.
         */
        public static class TeamStats {

            @Expose
            @SerializedName("damage")
            private String damage;

            @Expose
            @SerializedName("exp")
            private String exp;

            @Expose
            @SerializedName("killHero")
            private String killHero;

            @Expose
            @SerializedName("money")
            private String money;

            @Expose
            @SerializedName("roshan")
            private String roshan;

            @Expose
            @SerializedName("tower")
            private String tower;

            /**
             * One BannedHero per "banList" element. The list is null when the key is absent and
             * empty when the array is empty.
             */
            @Expose
            @SerializedName("banList")
            private List<BannedHero> banList;

            /**
             * Decoded into this class's own PickedHero type, not TeamDetail.PickedHero.
             */
            @Expose
            @SerializedName("pickList")
            private List<PickedHero> pickList;

            public void setDamage(String damage) {
                this.damage = damage;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }

            public void setKillHero(String killHero) {
                this.killHero = killHero;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setRoshan(String roshan) {
                this.roshan = roshan;
            }

            public void setTower(String tower) {
                this.tower = tower;
            }

            /**
             * Replaces the ban list reference without copying, so the caller's list and this
             * object stay linked.
             */
            public void setBanList(List<BannedHero> banList) {
                this.banList = banList;
            }

            public void setPickList(List<PickedHero> pickList) {
                this.pickList = pickList;
            }

            public String getDamage() {
                return damage;
            }

            public String getExp() {
                return exp;
            }

            public String getKillHero() {
                return killHero;
            }

            public String getMoney() {
                return money;
            }

            public String getRoshan() {
                return roshan;
            }

            public String getTower() {
                return tower;
            }

            /**
             * Returns the stored list itself, so callers share it with this object.
             */
            public List<BannedHero> getBanList() {
                return banList;
            }

            public List<PickedHero> getPickList() {
                return pickList;
            }


            /**
             * One picked hero. The JSON "id" key becomes heroId, and "nameCh" becomes chineseName
             * alongside the plain name. It has the same keys as BannedHero but is a separate type.
             */
            public static class PickedHero {

                @Expose
                @SerializedName("avatar")
                private String avatar;

                @Expose
                @SerializedName("description")
                private String description;

                @Expose
                @SerializedName("id")
                private String heroId;

                @Expose
                @SerializedName("name")
                private String name;

                @Expose
                @SerializedName("nameCh")
                private String chineseName;

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setHeroId(String heroId) {
                    this.heroId = heroId;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setChineseName(String chineseName) {
                    this.chineseName = chineseName;
                }

                /**
                 * avatar and description are returned as decoded, without resolving or trimming.
                 */
                public String getAvatar() {
                    return avatar;
                }

                public String getDescription() {
                    return description;
                }

                public String getHeroId() {
                    return heroId;
                }

                public String getName() {
                    return name;
                }

                public String getChineseName() {
                    return chineseName;
                }
            }

            /**
             * One banned hero with the same five keys as PickedHero. The two are not
             * interchangeable because neither extends the other.
             */
            public static class BannedHero {

                @Expose
                @SerializedName("avatar")
                private String avatar;

                @Expose
                @SerializedName("description")
                private String description;

                @Expose
                @SerializedName("id")
                private String heroId;

                @Expose
                @SerializedName("name")
                private String name;

                @Expose
                @SerializedName("nameCh")
                private String chineseName;

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setHeroId(String heroId) {
                    this.heroId = heroId;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setChineseName(String chineseName) {
                    this.chineseName = chineseName;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getDescription() {
                    return description;
                }

                public String getHeroId() {
                    return heroId;
                }

                public String getName() {
                    return name;
                }

                public String getChineseName() {
                    return chineseName;
                }
            }
        }

        /**
         * One player's row for this match. It links a player (playerId, playerName, playerIcon) to
         * a hero (heroId, heroIcon) and to a team through teamId. All values, including per-minute
         * rates and kda, are Strings, so numeric sorting or averaging requires parsing first.
         */
        public static class PlayerStats {

            @Expose
            @SerializedName("damage")
            private String damage;

            @Expose
            @SerializedName("expPerMin")
            private String expPerMin;

            @Expose
            @SerializedName("heroIcon")
            private String heroIcon;

            @Expose
            @SerializedName("heroId")
            private String heroId;

            /**
             * kda is kept as its own String and is not derived from kill or any other field here,
             * so the two are read independently.
             */
            @Expose
            @SerializedName("kda")
            private String kda;

            @Expose
            @SerializedName("kill")
            private String kill;

            /**
             * Like the other stats, lastHit is a String, and a missing key gives null rather than
             * 0.
             */
            @Expose
            @SerializedName("lastHit")
            private String lastHit;

            @Expose
            @SerializedName("moneyPerMin")
            private String moneyPerMin;

            @Expose
            @SerializedName("playerIcon")
            private String playerIcon;

            @Expose
            @SerializedName("playerId")
            private String playerId;

            @Expose
            @SerializedName("playerName")
            private String playerName;

            /**
             * positionId is a String, so sorting players by it compares text unless it is parsed;
             * a text sort places "10" before "2".
             */
            @Expose
            @SerializedName("positionId")
            private String positionId;

            @Expose
            @SerializedName("teamId")
            private String teamId;

            public void setDamage(String damage) {
                this.damage = damage;
            }

            public void setExpPerMin(String expPerMin) {
                this.expPerMin = expPerMin;
            }

            public void setHeroIcon(String heroIcon) {
                this.heroIcon = heroIcon;
            }

            public void setHeroId(String heroId) {
                this.heroId = heroId;
            }

            public void setKda(String kda) {
                this.kda = kda;
            }

            public void setKill(String kill) {
                this.kill = kill;
            }

            public void setLastHit(String lastHit) {
                this.lastHit = lastHit;
            }

            public void setMoneyPerMin(String moneyPerMin) {
                this.moneyPerMin = moneyPerMin;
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

            public void setPositionId(String positionId) {
                this.positionId = positionId;
            }

            public void setTeamId(String teamId) {
                this.teamId = teamId;
            }

            public String getDamage() {
                return damage;
            }

            public String getExpPerMin() {
                return expPerMin;
            }

            public String getHeroIcon() {
                return heroIcon;
            }

            public String getHeroId() {
                return heroId;
            }

            public String getKda() {
                return kda;
            }

            public String getKill() {
                return kill;
            }

            public String getLastHit() {
                return lastHit;
            }

            public String getMoneyPerMin() {
                return moneyPerMin;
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

            public String getPositionId() {
                return positionId;
            }

            public String getTeamId() {
                return teamId;
            }
        }

        /**
         * Stats for the red side. Its fields, keys and accessors match TeamStats one for one, but
         * it declares its own BannedHero and PickedHero, so lists from the two sides have
         * unrelated element types.
         */
        public static class TeamDetail {

            @Expose
            @SerializedName("damage")
            private String damage;

            @Expose
            @SerializedName("exp")
            private String exp;

            @Expose
            @SerializedName("killHero")
            private String killHero;

            @Expose
            @SerializedName("money")
            private String money;

            @Expose
            @SerializedName("roshan")
            private String roshan;

            @Expose
            @SerializedName("tower")
            private String tower;

            /**
             * Elements are TeamDetail.BannedHero, so this list cannot be assigned to or from
             * TeamStats.getBanList().
             */
            @Expose
            @SerializedName("banList")
            private List<BannedHero> banList;

            @Expose
            @SerializedName("pickList")
            private List<PickedHero> pickList;

            public void setDamage(String damage) {
                this.damage = damage;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }

            public void setKillHero(String killHero) {
                this.killHero = killHero;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setRoshan(String roshan) {
                this.roshan = roshan;
            }

            public void setTower(String tower) {
                this.tower = tower;
            }

            public void setBanList(List<BannedHero> banList) {
                this.banList = banList;
            }

            public void setPickList(List<PickedHero> pickList) {
                this.pickList = pickList;
            }

            /**
             * Returns the decoded String without parsing, matching the TeamStats accessors.
             */
            public String getDamage() {
                return damage;
            }

            public String getExp() {
                return exp;
            }

            public String getKillHero() {
                return killHero;
            }

            public String getMoney() {
                return money;
            }

            public String getRoshan() {
                return roshan;
            }

            public String getTower() {
                return tower;
            }

            public List<BannedHero> getBanList() {
                return banList;
            }

            public List<PickedHero> getPickList() {
                return pickList;
            }

            /**
             * Same fields and keys as TeamStats.BannedHero: "id" maps to heroId and "nameCh" to
             * chineseName.
             */
            public static class BannedHero {

                @Expose
                @SerializedName("avatar")
                private String avatar;

                @Expose
                @SerializedName("description")
                private String description;

                @Expose
                @SerializedName("id")
                private String heroId;

                @Expose
                @SerializedName("name")
                private String name;

                @Expose
                @SerializedName("nameCh")
                private String chineseName;

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setHeroId(String heroId) {
                    this.heroId = heroId;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setChineseName(String chineseName) {
                    this.chineseName = chineseName;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getDescription() {
                    return description;
                }

                public String getHeroId() {
                    return heroId;
                }

                public String getName() {
                    return name;
                }

                public String getChineseName() {
                    return chineseName;
                }
            }

            /**
             * Same fields and keys as TeamStats.PickedHero, kept as a separate type for the red
             * side.
             */
            public static class PickedHero {

                @Expose
                @SerializedName("avatar")
                private String avatar;

                @Expose
                @SerializedName("description")
                private String description;

                @Expose
                @SerializedName("id")
                private String heroId;

                @Expose
                @SerializedName("name")
                private String name;

                @Expose
                @SerializedName("nameCh")
                private String chineseName;

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setHeroId(String heroId) {
                    this.heroId = heroId;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setChineseName(String chineseName) {
                    this.chineseName = chineseName;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getDescription() {
                    return description;
                }

                public String getHeroId() {
                    return heroId;
                }

                public String getName() {
                    return name;
                }

                public String getChineseName() {
                    return chineseName;
                }
            }
        }

        /**
         * One entry of the video list: an address, a title and a stream flag.
         */
        public static class VideoInfo {

            /**
             * The JSON "addr" key becomes address; its contents are not checked or parsed.
             */
            @Expose
            @SerializedName("addr")
            private String address;

            /**
             * A primitive boolean, so a video without a "stream" key reads as false.
             */
            @Expose
            @SerializedName("stream")
            private boolean stream;

            @Expose
            @SerializedName("title")
            private String title;

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * Assigns the flag directly. There is no separate unset state, since false and absent
             * look the same.
             */
            public void setStream(boolean stream) {
                this.stream = stream;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns the address String exactly as decoded, or null if "addr" was absent.
             */
            public String getAddress() {
                return address;
            }

            public boolean getStream() {
                return stream;
            }

            /**
             * Separate from MatchDetailData.title; each is filled from the "title" key at its own
             * JSON level.
             */
            public String getTitle() {
                return title;
            }
        }
    }
}
