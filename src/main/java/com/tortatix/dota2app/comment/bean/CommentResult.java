/*
 * Gson model for a comment response that holds two lists, hotest and newest, each a CommentList
 * with its commentType, a lastId and the CommentDetailBean entries.
 */
package com.tortatix.dota2app.comment.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentResult implements Serializable {

    @Expose
    @SerializedName("hotest")
    public CommentList hotest;
    @Expose
    @SerializedName("newest")
    public CommentList newest;

    /**
     * Gson leaves this object, or its comments, null when the JSON lacks that key.
     */
    public static class CommentList implements Serializable {
        @Expose
        @SerializedName("commentType")
        public String commentType;

        @Expose
        @SerializedName("lastId")
        public String lastId;

        @Expose
        @SerializedName("comments")
        public List<CommentDetailBean> comments;

    }
}
