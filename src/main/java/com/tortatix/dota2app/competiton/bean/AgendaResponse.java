/*
 * Holds one agenda-list reply as Gson maps it from JSON. The "code" and "msg" keys become code and
 * message, and the "data" array becomes a list of AgendaListInfo.DataEntity.AgendasEntity items.
 * Each setter stores its argument and each getter returns the stored value, with no checks.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgendaResponse {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String message;
    @Expose
    @SerializedName("data")
    private List<AgendaListInfo.DataEntity.AgendasEntity> agendas;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<AgendaListInfo.DataEntity.AgendasEntity> getAgendas() {
        return agendas;
    }

    public void setAgendas(List<AgendaListInfo.DataEntity.AgendasEntity> agendas) {
        this.agendas = agendas;
    }
}
