/*
 * One saved match reminder, stored by ORMLite in table AlarmBean and keyed by id. The start date
 * and the hour-minute are kept as separate strings, along with both team names and the event's id
 * and name.
 */
package com.tortatix.dota2app.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 赛程预定提醒数据库bean
 */
@DatabaseTable(tableName = "AlarmBean")
public class AlarmBean {
    /**
     * Primary key, so each id can have only one reminder row.
     */
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String startDate;
    @DatabaseField
    public String startHourMin;
    @DatabaseField
    public String team1Name;
    @DatabaseField
    public String team2Name;
    @DatabaseField
    public String competitionEventId;
    @DatabaseField
    public String competitionEventName;

    /**
     * ORMLite needs a no-argument constructor to build rows when reading them.
     */
    public AlarmBean() {
    }

    public AlarmBean(String id, String startDate, String startHourMin, String team1Name, String team2Name, String competitionEventId, String competitionEventName) {
        this.id = id;
        this.startDate = startDate;
        this.startHourMin = startHourMin;
        this.team1Name = team1Name;
        this.team2Name = team2Name;
        this.competitionEventId = competitionEventId;
        this.competitionEventName = competitionEventName;
    }
}
