/*
 * A read-only Gson holder with no setters, so only parsing fills it. When Gson is built to skip
 * fields without @Expose, just these five keys are read, and the getters return the strings
 * unchanged.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One best record of the achievements tab: the hero it was made with, its name, the figure, when
 * the match ended and the match it was made in.
 */
public class AchieveRecordBean implements Serializable {
    @Expose
    @SerializedName("heroicon")
    private String heroIcon;
    @Expose
    @SerializedName("cname")
    private String cname;
    /**
     * The figure is kept as text; nothing here parses it into a number.
     */
    @Expose
    @SerializedName("count")
    private String count;
    /**
     * The end time is also raw text and is not formatted here.
     */
    @Expose
    @SerializedName("end_time")
    private String endTime;
    @Expose
    @SerializedName("match_id")
    private String matchId;

    public String getHeroIcon() {
        return heroIcon;
    }

    public String getCname() {
        return cname;
    }

    public String getCount() {
        return count;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMatchId() {
        return matchId;
    }
}
