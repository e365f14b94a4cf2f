/*
 * Gson model of a reminder reply whose data array holds agenda entries. The code, msg and data
 * fields map to the JSON keys of the same names. @Expose marks each field for a Gson instance that
 * filters on exposed fields.
 */
package com.tortatix.dota2app.competiton.remind.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.competiton.bean.AgendaListInfo;

import java.util.List;

public class AgendaListResponse {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Gson leaves this null when the reply has no data key, so callers must check it before
     * iterating.
     */
    @Expose
    @SerializedName("data")
    private List<AgendaListInfo.DataEntity.AgendasEntity> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<AgendaListInfo.DataEntity.AgendasEntity> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AgendaListInfo.DataEntity.AgendasEntity> getData() {
        return data;
    }
}
