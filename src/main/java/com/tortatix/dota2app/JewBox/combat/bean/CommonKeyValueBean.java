/*
 * A Gson holder with no setters: the three strings come only from the JSON keys named in
 * @SerializedName and leave only through the getters.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One summary figure of the latest-news tab: its key, display name and value as text.
 */
public class CommonKeyValueBean implements Serializable {
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("cname")
    private String cname;
    /**
     * The value stays text whatever the figure is, so each caller parses or formats it.
     */
    @Expose
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getCname() {
        return cname;
    }

    public String getValue() {
        return value;
    }
}
