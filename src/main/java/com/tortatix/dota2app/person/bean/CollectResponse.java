/*
 * Gson wrapper that maps the reply's "message" key to a list of CollectBean entries, which stays
 * null if the key is missing.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.db.bean.CollectBean;

import java.util.List;

public class CollectResponse {
    @SerializedName("message")
    @Expose
    public List<CollectBean> messages;
}
