/*
 * Gson model of the common response shape. Gson takes the concrete type of data from the type
 * argument a subclass passes, so a payload object or a list of rows is built from the subclass
 * alone.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the competition APIs that answer one payload under "data": a single object (T is
 * the bean itself) or a list of rows (T is a list of the bean).
 */
public class CompetitionSingleBaseBean<T> {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
