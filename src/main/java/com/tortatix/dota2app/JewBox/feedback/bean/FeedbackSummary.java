/*
 * Holds the id, sid and title of one feedback entry, mapped to same-named JSON keys through Gson
 * annotations, with plain accessors.
 */
package com.tortatix.dota2app.JewBox.feedback.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackSummary {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("sid")
    private String sid;
    @Expose
    @SerializedName("title")
    private String title;

    /**
     * This is the only constructor and it takes all three values, so there is no no-argument form;
     * super() here is Object's and does nothing more.
     */
    public FeedbackSummary(String id, String sid, String title) {
        super();
        this.id = id;
        this.sid = sid;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
