/*
 * Gson model of only the status part, code and msg, of a combined response; because each field
 * carries @Expose, it is also read when Gson skips unannotated fields.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the requests that join several APIs in one (apiUrl1); the subclass declares "data"
 * with one block per API name.
 */
public class CompetitionMultipleBaseBean {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
