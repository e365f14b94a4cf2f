/*
 * Holds one feedback entry for Gson. Each field's @SerializedName names the JSON key it maps to,
 * and @Expose keeps the field in use when Gson is built to require that annotation. The accessors
 * only read and write the fields, with no checks or copies, so a list passed to a setter is the
 * same object a getter later returns.
 */
package com.tortatix.dota2app.JewBox.feedback.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackDetail {

    /**
     * Every field is private and reached only through the accessor pair below. A key absent from
     * the JSON leaves the Java default: null for the strings and lists, 0 for status and false for
     * hasApproved.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("username")
    private String username;
    /**
     * This is an int while the counts below are Strings, so status can be compared with == but
     * commentNumber and approveNumber must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("commentNumber")
    private String commentNumber;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("userid")
    private String userid;
    @Expose
    @SerializedName("devicetype")
    private String devicetype;
    @Expose
    @SerializedName("approveNumber")
    private String approveNumber;
    @Expose
    @SerializedName("createtimeDesc")
    private String createtimeDesc;
    @Expose
    @SerializedName("sid")
    private String sid;
    @Expose
    @SerializedName("headicon")
    private String headicon;
    /**
     * The two picture lists are read from separate keys, and nothing here ties their sizes or
     * orders together, so code that pairs them by index must check both.
     */
    @Expose
    @SerializedName("smallPics")
    private List<String> smallPics;

    @Expose
    @SerializedName("originPics")
    private List<String> originPics;
    /**
     * Its getter is named isHasApproved rather than getHasApproved, and that is the name callers
     * must use.
     */
    @Expose
    @SerializedName("hasApproved")
    private boolean hasApproved;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getApproveNumber() {
        return approveNumber;
    }

    public void setApproveNumber(String approveNumber) {
        this.approveNumber = approveNumber;
    }

    public String getCreatetimeDesc() {
        return createtimeDesc;
    }

    public void setCreatetimeDesc(String createtimeDesc) {
        this.createtimeDesc = createtimeDesc;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public List<String> getSmallPics() {
        return smallPics;
    }

    public void setSmallPics(List<String> smallPics) {
        this.smallPics = smallPics;
    }

    public List<String> getOriginPics() {
        return originPics;
    }

    public void setOriginPics(List<String> originPics) {
        this.originPics = originPics;
    }

    public boolean isHasApproved() {
        return hasApproved;
    }

    public void setHasApproved(boolean hasApproved) {
        this.hasApproved = hasApproved;
    }
}
