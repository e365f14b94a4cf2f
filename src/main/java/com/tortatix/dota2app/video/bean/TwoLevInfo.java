/*
 * Gson model for a second-level video list: a size count and a list of ListItemBean rows, both
 * read-only. size comes from the JSON and is not checked against the list's length.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频二级列表
 */
public class TwoLevInfo implements Serializable {
    @Expose
    @SerializedName("size")
    private int size;
    @Expose
    @SerializedName("list")
    private List<ListItemBean> list;

    public int getSize() {
        return size;
    }

    public List<ListItemBean> getList() {
        return list;
    }
}
