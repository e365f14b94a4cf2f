/*
 * Gson model holding a status string and a list of Steam id strings. Ids stay strings, and the
 * list is null if the key is absent.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SteamIdsResponse {
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("steamIds")
    @Expose
    public List<String> steamIds;

}
