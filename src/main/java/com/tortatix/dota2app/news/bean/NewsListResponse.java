/*
 * Wraps one page of news rows together with the list's total page count, read from total_pages.
 */
package com.tortatix.dota2app.news.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a news list, with the number of pages the list has.
 */
public class NewsListResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private List<ListItemBean> data;

    /**
     * Stays 0 when the JSON omits total_pages, as Gson leaves absent primitives at their default.
     */
    @Expose
    @SerializedName("total_pages")
    private int totalPages;

    public List<ListItemBean> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
