/*
 * Gson-filled holder for an action, a target and a url. It has getters but no setters, so its
 * values come only from deserialization, and it implements Serializable.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendAppBean implements Serializable {

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("target")
    private String target;

    @Expose
    @SerializedName("url")
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }
}
