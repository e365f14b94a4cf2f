/*
 * Gson-mapped holder for the single status string of a comment status response.
 */
package com.tortatix.dota2app.person.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取评论头部状态
 */
public class CommentStatus {

    @Expose
    @SerializedName("status")
    public String status;


}
