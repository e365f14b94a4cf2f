/*
 * Gson model of a comment list payload: the lastId and commentType strings plus the comments list,
 * each marked with Expose and mapped to the JSON key of the same name.
 */
package com.tortatix.dota2app.person.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.comment.bean.CommentDetailBean;

import java.util.List;

public class CommentListParams {

    @Expose
    @SerializedName("lastId")
    public String lastId;

    @Expose
    @SerializedName("commentType")
    public String commentType;

    @Expose
    @SerializedName("comments")
    public List<CommentDetailBean> comments;
}
