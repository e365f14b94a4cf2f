/*
 * Gson mapping for a single net bar detail reply: a status string plus the NetBarDetailBean under
 * "data". Each is null when its key is missing, so check data before reading its fields.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetBarDetailResponse{
    @SerializedName("status")
    @Expose
    private String status;
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
    @SerializedName("data")
    @Expose
    private NetBarDetailBean data;

    public NetBarDetailBean getData() {
        return data;
    }

    public void setData(NetBarDetailBean data) {
        this.data = data;
    }
}
