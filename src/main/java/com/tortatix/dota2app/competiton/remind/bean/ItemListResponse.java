/*
 * Gson model of a reminder reply whose data array holds EventDetail entries. The code, msg and
 * data fields map to the matching JSON keys, and each is marked @Expose for a Gson instance that
 * filters on exposed fields.
 */
package com.tortatix.dota2app.competiton.remind.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.competiton.bean.EventDetailResponse;

import java.util.List;

public class ItemListResponse {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Gson leaves this null when the data key is absent, so callers must check it before
     * iterating.
     */
    @Expose
    @SerializedName("data")
    private List<EventDetailResponse.EventDetail> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<EventDetailResponse.EventDetail> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<EventDetailResponse.EventDetail> getData() {
        return data;
    }

}
