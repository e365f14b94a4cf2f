/*
 * Holds a player's streak and record data as Gson reads it from JSON: two streak values kept as
 * strings and a list of AchieveRecordBean entries. Each @SerializedName maps a JSON key that
 * differs from the Java field name.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AchieveRecordInfo implements Serializable{

    @Expose
    @SerializedName("sequent_win")
    private String winningStreak;
    @Expose
    @SerializedName("sequent_lose")
    private String losingStreak;
    /**
     * Filled from the JSON key maxRecord; Gson leaves it null if the key is absent, so check it
     * before iterating.
     */
    @Expose
    @SerializedName("maxRecord")
    private List<AchieveRecordBean> achieveRecordList;

    public String getWinningStreak() {
        return winningStreak;
    }

    public void setWinningStreak(String winningStreak) {
        this.winningStreak = winningStreak;
    }

    public String getLosingStreak() {
        return losingStreak;
    }

    public void setLosingStreak(String losingStreak) {
        this.losingStreak = losingStreak;
    }

    public List<AchieveRecordBean> getAchieveRecordList() {
        return achieveRecordList;
    }

    public void setAchieveRecordList(List<AchieveRecordBean> achieveRecordList) {
        this.achieveRecordList = achieveRecordList;
    }
}
