/*
 * Binds a reply with an int id, an int code, msg text and a data array whose entries take the
 * shape of CompetitionResponse.CompetitionData.PlayerRanking. Gson fills the fields and callers
 * read them through the getters.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 战队 - 荣誉榜.
 */
public class CompetitionTeamHonorListBean {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * data stays null if the reply lacks the key and is an empty list for an empty JSON array, so
     * callers should check both before indexing.
     */
    @Expose
    @SerializedName("data")
    private List<CompetitionResponse.CompetitionData.PlayerRanking> data;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<CompetitionResponse.CompetitionData.PlayerRanking> data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CompetitionResponse.CompetitionData.PlayerRanking> getData() {
        return data;
    }
}
