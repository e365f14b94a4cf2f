/*
 * Gson model for one hero in a player's hero stats. It holds the hero's id, icon and name, how
 * often and how many times the hero was picked, the win count and win rate from those picks, and a
 * KDA figure, each with a plain getter and setter. The class extends CompetitionSingleBaseBean
 * with ArrayList of its own type as the type argument, so whatever that base declares with its
 * type parameter is a list of these same records.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 选手英雄
 */
public class CompetitionPlayerHeroBean extends CompetitionSingleBaseBean<ArrayList<CompetitionPlayerHeroBean>> {
    /**
     * The hero id is kept as a string; any numeric use has to parse it.
     */
    @Expose
    @SerializedName("heroId")
    private String heroId;
    @Expose
    @SerializedName("heroIcon")
    private String heroIcon;
    @Expose
    @SerializedName("heroNameCh")
    private String heroNameCh;
    /**
     * The two rates are floats stored exactly as the JSON gives them; no scaling or rounding
     * happens in this class.
     */
    @Expose
    @SerializedName("pickRate")
    private float pickRate;
    @Expose
    @SerializedName("pickNumber")
    private int pickNumber;
    @Expose
    @SerializedName("pickWinRate")
    private float pickWinRate;
    @Expose
    @SerializedName("pickWin")
    private int pickWin;
    /**
     * KDA arrives here as a single float value and is not computed from kills, deaths or assists.
     */
    @Expose
    @SerializedName("kda")
    private float kda;


    public String getHeroId() {
        return heroId;
    }

    public void setHeroId(String heroId) {
        this.heroId = heroId;
    }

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

    public float getPickWinRate() {
        return pickWinRate;
    }

    public void setPickWinRate(float pickWinRate) {
        this.pickWinRate = pickWinRate;
    }

    public int getPickWin() {
        return pickWin;
    }

    public void setPickWin(int pickWin) {
        this.pickWin = pickWin;
    }

    public float getKda() {
        return kda;
    }

    public void setKda(float kda) {
        this.kda = kda;
    }
}
