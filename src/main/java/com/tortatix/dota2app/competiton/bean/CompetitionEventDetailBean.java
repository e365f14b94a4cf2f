/*
 * Holds the reply for one competition event. Gson fills id, data, code and msg from their JSON
 * keys, and data carries one EventInfo describing a single match: its event, place, start time,
 * status and two sides. Every value here, scores and ids included, is bound as a String, so
 * callers must parse any number before comparing or adding. Gson writes fields directly by
 * reflection, so the setters play no part in parsing.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompetitionEventDetailBean {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * data is null when the reply has no data key or sends JSON null, so check it before reading
     * any EventInfo field.
     */
    @Expose
    @SerializedName("data")
    private EventInfo data;

    /**
     * code is a String here, unlike the int code of the team list beans, so a status check on this
     * bean must compare text rather than an int.
     */
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("msg")
    private String msg;


    public void setId(String id) {
        this.id = id;
    }

    public void setData(EventInfo data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    public EventInfo getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class EventInfo {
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

        /**
         * This inner id is a separate value from competitionEventId and from the outer id. All
         * three are copied from the reply as-is, and nothing here checks them against each other.
         */
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("oneCompetitionCount")
        private String oneCompetitionCount;

        /**
         * startDate, startHourMin and startWeekDay arrive as separate strings and are never
         * combined or parsed here. Any display or sort by time must join and parse them itself.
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
         * status is kept as raw text, and this class gives its values no meaning.
         */
        @Expose
        @SerializedName("status")
        private String status;

        /**
         * team1 and team2 are parallel groups of four fields each: Icon, Id, Name and Score.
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
         * Scores are strings, so a plain string sort puts "10" before "9". Convert them to numbers
         * first, and expect a parse failure if a score is empty or null.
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

        public void setOneCompetitionCount(String oneCompetitionCount) {
            this.oneCompetitionCount = oneCompetitionCount;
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

        public void setStatus(String status) {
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

        public String getOneCompetitionCount() {
            return oneCompetitionCount;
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

        public String getStatus() {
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
    }
}
