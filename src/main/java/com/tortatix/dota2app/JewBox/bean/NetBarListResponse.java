/*
 * Gson mapping for one page of net bar results: a status string, the page's NetBarDetailBean list
 * under "data", and the page count under totalPages.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetBarListResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<NetBarDetailBean> data;
    /**
     * A primitive int, so an absent key reads as 0, and a loop such as page < getTotalPages() then
     * runs zero times.
     */
    @SerializedName("totalPages")
    @Expose
    private int totalPages;

    public int getTotalPages() {
        return totalPages;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public List<NetBarDetailBean> getData() {
        return data;
    }

    public void setData(List<NetBarDetailBean> data) {
        this.data = data;
    }
}
