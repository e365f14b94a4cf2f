/*
 * Wraps one status string that Gson reads from the JSON key status, stored without any checking.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusBean {
    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
