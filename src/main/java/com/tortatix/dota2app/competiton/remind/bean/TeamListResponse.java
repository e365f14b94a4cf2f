/*
 * Gson model of the reply to the team reminder request. Its data list of team head profiles is
 * what RemindTeamFragment shows. code, msg and data map to the JSON keys of the same names, each
 * marked @Expose.
 */
package com.tortatix.dota2app.competiton.remind.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamHeadProfileBean;

import java.util.List;

public class TeamListResponse {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Gson leaves this null when the key is absent, and RemindTeamFragment checks for both null
     * and empty.
     */
    @Expose
    @SerializedName("data")
    private List<CompetitionTeamHeadProfileBean> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<CompetitionTeamHeadProfileBean> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CompetitionTeamHeadProfileBean> getData() {
        return data;
    }

}
