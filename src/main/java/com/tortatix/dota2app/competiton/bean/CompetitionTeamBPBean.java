/*
 * Holds one hero's ban and pick statistics as a Gson-bound bean, with counts as ints and rates and
 * sequences as floats. The base class is given a list of this same class as its type argument, so
 * the fields here describe each element of that list. Missing string keys stay null and missing
 * numbers stay 0.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CompetitionTeamBPBean extends CompetitionSingleBaseBean<ArrayList<CompetitionTeamBPBean>> {

    /**
     * Hero identity arrives as strings, and heroId is kept as a String, so compare ids with
     * equals, not ==.
     */
    @SerializedName("heroIcon")
    @Expose
    private String heroIcon;
    @SerializedName("heroId")
    @Expose
    private String heroId;
    @SerializedName("heroNameCh")
    @Expose
    private String heroNameCh;
    /**
     * banRate and banNumber are read separately from the response; nothing here derives one from
     * the other, and the same holds for pickRate and pickNumber.
     */
    @SerializedName("banRate")
    @Expose
    private float banRate;
    @SerializedName("banNumber")
    @Expose
    private int banNumber;
    @SerializedName("pickRate")
    @Expose
    private float pickRate;
    @SerializedName("pickNumber")
    @Expose
    private int pickNumber;
    /**
     * banSequence and pickSequence are floats, so a value such as 2.5 keeps its fraction; a
     * missing key leaves 0.0f.
     */
    @SerializedName("banSequence")
    @Expose
    private float banSequence;
    @SerializedName("pickSequence")
    @Expose
    private float pickSequence;

    public String getHeroIcon() {
        return heroIcon;
    }

    public void setHeroIcon(String heroIcon) {
        this.heroIcon = heroIcon;
    }

    public String getHeroNameCh() {
        return heroNameCh;
    }

    public void setHeroNameCh(String heroNameCh) {
        this.heroNameCh = heroNameCh;
    }

    public float getBanRate() {
        return banRate;
    }

    public void setBanRate(float banRate) {
        this.banRate = banRate;
    }

    public int getBanNumber() {
        return banNumber;
    }

    public void setBanNumber(int banNumber) {
        this.banNumber = banNumber;
    }

    public float getPickRate() {
        return pickRate;
    }

    public void setPickRate(float pickRate) {
        this.pickRate = pickRate;
    }

    public int getPickNumber() {
        return pickNumber;
    }

    public void setPickNumber(int pickNumber) {
        this.pickNumber = pickNumber;
    }

    public float getBanSequence() {
        return banSequence;
    }

    public void setBanSequence(float banSequence) {
        this.banSequence = banSequence;
    }

    public float getPickSequence() {
        return pickSequence;
    }

    public void setPickSequence(float pickSequence) {
        this.pickSequence = pickSequence;
    }

    public String getHeroId() {
        return heroId;
    }

    public void setHeroId(String heroId) {
        this.heroId = heroId;
    }
}
