/*
 * Gson model for one message record: creation time and type as strings, the content, a numeric id
 * and status, and the account it belongs to. Fields are plain getter and setter pairs with no
 * checks.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageRecord {
    /**
     * The field is createTime but the JSON key is lowercase "createtime", and the key must match
     * that spelling exactly.
     */
    @SerializedName("createtime")
    @Expose
    private String createTime;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * status is an int, so a missing key reads as 0.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("account")
    @Expose
    private String account;
    @SerializedName("type")
    @Expose
    private String type;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
