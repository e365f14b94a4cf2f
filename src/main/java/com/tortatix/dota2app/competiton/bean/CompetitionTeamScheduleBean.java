/*
 * Describes one scheduled match for a team. The base type is parameterized with an ArrayList of
 * this same class, so every row also carries whatever fields CompetitionSingleBaseBean declares.
 * Gson binds each match field by its @SerializedName key. Scores, id, status and alertStatus are
 * ints and read as 0 when missing, while the names, icons, dates and competitionEventId are
 * strings and read as null when missing.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 战队赛程列表.
 */
public class CompetitionTeamScheduleBean extends CompetitionSingleBaseBean<ArrayList<CompetitionTeamScheduleBean>> {
    /**
     * 第一支参赛队伍名称.
     */
    @Expose
    @SerializedName("team1Name")
    private String team1Name;
    /**
     * 第二支参赛队伍名称.
     */
    @Expose
    @SerializedName("team2Name")
    private String team2Name;

    /**
     * 第一支参赛队伍比分.
     */
    @Expose
    @SerializedName("team1Score")
    private int team1Score;
    /**
     * 第二支参赛队伍比分.
     */
    @Expose
    @SerializedName("team2Score")
    private int team2Score;

    /**
     * 第一支参赛战队图标.
     */
    @Expose
    @SerializedName("team1Icon")
    private String team1Icon;

    /**
     * 队伍2图标.
     */
    @Expose
    @SerializedName("team2Icon")
    private String team2Icon;


    /**
     * 赛事名称.
     */
    @Expose
    @SerializedName("competitionEventName")
    private String competitionEventName;

    /**
     * 比赛日期.
     */
    @Expose
    @SerializedName("startDate")
    private String startDate;
    /**
     * 比赛时间（时分）.
     */
    @Expose
    @SerializedName("startHourMin")
    private String startHourMin;

    /**
     * 比赛ID.
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Gson never calls these get/set pairs; it writes the fields directly, so logic placed in a
     * setter would not run during parsing.
     */
    public String getTeam1Name() {
        return team1Name;
    }

    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    /**
     * Scores are ints here, unlike the String scores of the event detail bean, so a missing score
     * reads as 0 and looks the same as a real zero.
     */
    public int getTeam1Score() {
        return team1Score;
    }

    public void setTeam1Score(int team1Score) {
        this.team1Score = team1Score;
    }

    public int getTeam2Score() {
        return team2Score;
    }

    public void setTeam2Score(int team2Score) {
        this.team2Score = team2Score;
    }

    public String getTeam1Icon() {
        return team1Icon;
    }

    public void setTeam1Icon(String team1Icon) {
        this.team1Icon = team1Icon;
    }

    public String getTeam2Icon() {
        return team2Icon;
    }

    public void setTeam2Icon(String team2Icon) {
        this.team2Icon = team2Icon;
    }

    public String getCompetitionEventName() {
        return competitionEventName;
    }

    public void setCompetitionEventName(String competitionEventName) {
        this.competitionEventName = competitionEventName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartHourMin() {
        return startHourMin;
    }

    public void setStartHourMin(String startHourMin) {
        this.startHourMin = startHourMin;
    }

    /**
     * id is an int, so Gson still accepts a numeric JSON string such as "42". A non-numeric value
     * fails the whole parse.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * competitionEventId, status and alertStatus are declared below the accessors. Neither Java
     * nor Gson depends on declaration order, so they bind like the fields above.
     * competitionEventId is a String while id is an int.
     */
    public String getCompetitionEventId() {
        return competitionEventId;
    }

    public void setCompetitionEventId(String competitionEventId) {
        this.competitionEventId = competitionEventId;
    }

    /**
     * status and alertStatus are plain ints with no named constants, and this class gives their
     * values no meaning.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(int alertStatus) {
        this.alertStatus = alertStatus;
    }

    /**
     * 赛事id.
     */
    @Expose
    @SerializedName("competitionEventId")
    private String competitionEventId;
    /**
     * 比赛状态.
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * 提醒标识.
     */
    @Expose
    @SerializedName("alertStatus")
    private int alertStatus;
}
