/*
 * A Gson holder that only parsing fills, since it has no setters. A key missing from the JSON
 * leaves its field at the Java default: 0 for the ints, null for the strings and the picture list.
 */
package com.tortatix.dota2app.JewBox.feedback.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One row of the feedback lists, read with the same keys as FeedbackDetail. The id is a number
 * here, because the latest list pages by the id of its last row.
 */
public class FeedbackBean {

    /**
     * Because the id is an int, a missing id reads as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("sid")
    private String sid;
    @Expose
    @SerializedName("headicon")
    private String headicon;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("createtimeDesc")
    private String createtimeDesc;
    @Expose
    @SerializedName("devicetype")
    private String devicetype;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * This is null when the key is absent, so check it before iterating or counting pictures.
     */
    @Expose
    @SerializedName("smallPics")
    private List<String> smallPics;
    /**
     * Both counts are plain ints and read 0 when the reply leaves them out.
     */
    @Expose
    @SerializedName("commentNumber")
    private int commentNumber;
    @Expose
    @SerializedName("approveNumber")
    private int approveNumber;

    public int getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getHeadicon() {
        return headicon;
    }

    public String getUsername() {
        return username;
    }

    public String getCreatetimeDesc() {
        return createtimeDesc;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSmallPics() {
        return smallPics;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public int getApproveNumber() {
        return approveNumber;
    }
}
