/*
 * Gson models for an agenda list response: a numeric code, a message, and a list of day groups,
 * each holding a date string and that day's agenda entries. @SerializedName maps each annotated
 * field to its JSON key. AgendasEntity also has an itemType field with no Gson annotation, which
 * code sets through its two constructors or setItemType. Only AgendasEntity implements
 * Serializable, so a single entry can be put into an Intent or Bundle on its own while the wrapper
 * classes cannot.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AgendaListInfo {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String message;
    /**
     * This is null when the JSON has no data key; the getter returns this same list, so changes a
     * caller makes to it are seen here.
     */
    @Expose
    @SerializedName("data")
    private List<DataEntity> dataList;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDataList(List<DataEntity> dataList) {
        this.dataList = dataList;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getDataList() {
        return dataList;
    }

    /**
     * One day group. The date stays the raw string from the JSON, and nothing in this class parses
     * it.
     */
    public static class DataEntity {

        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("agendas")
        private List<AgendasEntity> agendas;

        public void setDate(String date) {
            this.date = date;
        }

        public void setAgendas(List<AgendasEntity> agendas) {
            this.agendas = agendas;
        }

        public String getDate() {
            return date;
        }

        public List<AgendasEntity> getAgendas() {
            return agendas;
        }

        /**
         * Every field is a String or an int, which is why Java serialization of an entry works
         * without any extra code.
         */
        public static class AgendasEntity implements Serializable {
            @Expose
            @SerializedName("aid")
            private String aid;
            @Expose
            @SerializedName("competitionEventId")
            private String competitionEventId;
            @Expose
            @SerializedName("competitionEventName")
            private String competitionEventName;
            @Expose
            @SerializedName("competitionPlace")
            private String competitionPlace;
            @Expose
            @SerializedName("competitionQuality")
            private String competitionQuality;
            @Expose
            @SerializedName("id")
            private String id;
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
             * The int fields from here down read 0 when their key is missing from the JSON. A 0
             * for status or winner therefore cannot be told apart from an explicit 0.
             */
            @Expose
            @SerializedName("status")
            private int status;

            @Expose
            @SerializedName("alertStatus")
            private int alertStatus;

            @Expose
            @SerializedName("team1Icon")
            private String team1Icon;
            @Expose
            @SerializedName("team2Icon")
            private String team2Icon;
            @Expose
            @SerializedName("team1Id")
            private int team1Id;
            @Expose
            @SerializedName("team1Score")
            private int team1Score;
            @Expose
            @SerializedName("team2Id")
            private int team2Id;
            @Expose
            @SerializedName("team2Score")
            private int team2Score;
            @Expose
            @SerializedName("team1Name")
            private String team1Name;
            @Expose
            @SerializedName("team2Name")
            private String team2Name;
            @Expose
            @SerializedName("winner")
            private int winner;

            /**
             * Gson finds no no-argument constructor in this class and creates instances without
             * running any constructor, so this initializer is skipped. itemType still reads 0 in
             * that case because 0 is also the default for an int.
             */
            private int itemType = 0;

            /**
             * Builds an entry carrying only a type and a start date; every other String is null
             * and every other int is 0.
             */
            public AgendasEntity(int itemType, String startDate) {
                this.itemType = itemType;
                this.startDate = startDate;
            }

            /**
             * Sets nine fields. aid, event name, place, quality, week day, both icons, both team
             * ids, both scores and winner stay null or 0 until a setter assigns them.
             */
            public AgendasEntity(int itemType, String team1Name, String team2Name, String startDate, String startHourMin, String competitionEventId, String id, int status, int alertStatus){
                this.itemType = itemType;
                this.team1Name = team1Name;
                this.team2Name = team2Name;
                this.startDate = startDate;
                this.startHourMin = startHourMin;
                this.competitionEventId = competitionEventId;
                this.id = id;
                this.status = status;
                this.alertStatus = alertStatus;

            }

            public void setCompetitionEventId(String competitionEventId) {
                this.competitionEventId = competitionEventId;
            }

            public void setCompetitionEventName(String competitionEventName) {
                this.competitionEventName = competitionEventName;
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

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTeam1Icon(String team1Icon) {
                this.team1Icon = team1Icon;
            }

            public void setTeam1Id(int team1Id) {
                this.team1Id = team1Id;
            }

            public void setTeam1Name(String team1Name) {
                this.team1Name = team1Name;
            }

            public void setTeam1Score(int team1Score) {
                this.team1Score = team1Score;
            }

            public void setTeam2Icon(String team2Icon) {
                this.team2Icon = team2Icon;
            }

            public void setTeam2Id(int team2Id) {
                this.team2Id = team2Id;
            }

            public void setTeam2Name(String team2Name) {
                this.team2Name = team2Name;
            }

            public void setTeam2Score(int team2Score) {
                this.team2Score = team2Score;
            }

            public void setWinner(int winner) {
                this.winner = winner;
            }

            public String getCompetitionEventId() {
                return competitionEventId;
            }

            public String getCompetitionEventName() {
                return competitionEventName;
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

            public int getTeam1Id() {
                return team1Id;
            }

            public String getTeam1Name() {
                return team1Name;
            }

            public int getTeam1Score() {
                return team1Score;
            }

            public String getTeam2Icon() {
                return team2Icon;
            }

            public int getTeam2Id() {
                return team2Id;
            }

            public String getTeam2Name() {
                return team2Name;
            }

            public int getTeam2Score() {
                return team2Score;
            }

            public int getWinner() {
                return winner;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public int getAlertStatus() {
                return alertStatus;
            }

            public void setAlertStatus(int alertStatus) {
                this.alertStatus = alertStatus;
            }

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }
        }
    }
}
