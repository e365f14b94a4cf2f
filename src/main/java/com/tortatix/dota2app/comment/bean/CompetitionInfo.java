/*
 * Gson-annotated value that holds a competition's title and id under the JSON keys title and
 * competitionId. Unlike the comment beans, its fields are private and reached through getters and
 * setters, and the constructor sets both.
 */
package com.tortatix.dota2app.comment.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompetitionInfo {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("competitionId")
    private String competitionId;

    public CompetitionInfo(String title, String competitionId) {
        this.title = title;
        this.competitionId = competitionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }
}
